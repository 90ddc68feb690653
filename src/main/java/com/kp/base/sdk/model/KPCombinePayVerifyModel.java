package com.kp.base.sdk.model;

/**
 * The server's verification of a paid order.
 */
public class KPCombinePayVerifyModel extends KPCombineBaseModel {
    public String gameOrderId;
    public String orderExtra;
    public String productId;
    /** 1 for a real payment, 0 for a sandbox one. */
    public int isProduction;
}
