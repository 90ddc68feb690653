package kpcombinemodel;

/**
 * An order's state as the server knows it; status 0 is unpaid.
 */
public class OrderStatusResult extends BaseResult {
    public int status;
    public String orderId;
    public String gameOrderId;
    public String orderExtra;
    public String productId;
    /** 1 for a real payment, 0 for a sandbox one. */
    public int isProduction;
}
