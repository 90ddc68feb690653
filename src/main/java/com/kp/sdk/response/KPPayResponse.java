package com.kp.sdk.response;

public class KPPayResponse extends KPResponse {
    public String gameOrderId;
    public String orderExtra;
    public String productId;
    /** 1 when the payment went through, 0 otherwise. */
    public int isProduction;
}
