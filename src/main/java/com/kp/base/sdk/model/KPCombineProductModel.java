package com.kp.base.sdk.model;

/**
 * A product of the server's product list; kpPrice and price are in yuan, centPrice in cents.
 */
public class KPCombineProductModel {
    public String productId;
    public String productName;
    public String name;
    public String title;
    public String purchaseType;
    public String kpPrice;
    public String kpType;
    public String price;
    public long centPrice;
    public String priceAmountMicros;
    public String priceCurrencyCode;
    public String formatterPrice;
}
