package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinemodel.CountResult;

/**
 * Owner of a count request's reply (CountCallback).
 */
public class CountRequest {
    /**
     * Reports a failure: the result holding the server's error code, or a plain failed one when the
     * reply could not be read.
     */
    public static void notifyFailure(CountRequest owner, KPHttpResultCallback callback, CountResult result) {
        if (callback != null) {
            callback.result(result != null ? result : new CountResult());
        }
    }
}
