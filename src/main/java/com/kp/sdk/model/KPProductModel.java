package com.kp.sdk.model;

/**
 * A product of the server's product list; kpPrice and price are in yuan, centPrice in cents.
 */
public class KPProductModel {
    public String productId;
    public String productName;
    public String name;
    public String title;
    public String productDescription;
    public String purchaseType;
    public String kpPrice;
    public String kpType;
    public String price;
    public long centPrice;
    public String priceAmountMicros;
    public String priceCurrencyCode;
    public String formatterPrice;
    public String skuDetailsToken;
}
