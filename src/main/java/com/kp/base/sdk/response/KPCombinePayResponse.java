package com.kp.base.sdk.response;

public class KPCombinePayResponse extends KPCombineResponse {
    public String gameOrderId;
    public String orderExtra;
    public String productId;
    /** 1 when the payment went through, 0 otherwise. */
    public int isProduction;
}
