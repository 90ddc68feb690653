package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinemodel.OrderStatusResult;

/**
 * Owner of an order query's reply (OrderQueryCallback).
 */
public class OrderQueryRequest {
    /**
     * Tells the callback that the order's state is unknown.
     */
    public static void notifyFailure(OrderQueryRequest owner, KPHttpResultCallback callback) {
        if (callback != null) {
            callback.result(new OrderStatusResult());
        }
    }
}
