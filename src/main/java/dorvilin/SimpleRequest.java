package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinemodel.BaseResult;

/**
 * Owner of the reply to a request that answers only success or failure (SimpleResultCallback).
 */
public class SimpleRequest {
    /**
     * Reports a failure: the result holding the server's error code, or a plain failed one when the
     * reply could not be read.
     */
    public static void notifyFailure(SimpleRequest owner, KPHttpResultCallback callback, BaseResult result) {
        if (callback != null) {
            callback.result(result != null ? result : new BaseResult());
        }
    }
}
