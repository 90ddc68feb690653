package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinemodel.OrderStatusResult;

/**
 * Owner of a purchase verification's reply (PayStatusCallback).
 */
public class PayStatusRequest {
    /**
     * Reports a failed verification with the server's error code ("F-100" when the reply could not
     * be read).
     */
    public static void notifyFailure(PayStatusRequest owner, KPHttpResultCallback callback, String errorCode) {
        OrderStatusResult result = new OrderStatusResult();
        result.errorCode = errorCode;
        if (callback != null) {
            callback.result(result);
        }
    }
}
