package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinemodel.CreateOrderResult;

/**
 * Owner of a create-order request's reply (CreateOrderCallback).
 */
public class CreateOrderRequest {
    /**
     * Tells the callback that no order was created.
     */
    public static void notifyFailure(CreateOrderRequest owner, KPHttpResultCallback callback) {
        if (callback != null) {
            callback.result(new CreateOrderResult());
        }
    }
}
