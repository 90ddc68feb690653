package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombineg.HttpResult;

/**
 * Owner of a record request's reply (RecordListener).
 */
public class RecordFlow {
    /**
     * Reports a failure: the result holding the server's error code, or a plain failed one when the
     * reply could not be read.
     */
    public static void dispatch(RecordFlow owner, KPHttpResultCallback callback, HttpResult result) {
        if (callback != null) {
            callback.result(result != null ? result : new HttpResult());
        }
    }
}
