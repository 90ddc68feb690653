package com.kp.base.sdk.model;

/**
 * An order created on the server; amount is in yuan, totalFee in cents.
 */
public class KPCombineOrderModel {
    public String orderId;
    public String amount;
    public String totalFee;
}
