package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombineg.SensitiveResult;

/**
 * Owner of a sensitive-word check's reply (SensitiveWordListener).
 */
public class SensitiveFlow {
    /**
     * Reports a failure: the result holding the server's error code, or a plain failed one when the
     * reply could not be read.
     */
    public static void dispatch(SensitiveFlow owner, KPHttpResultCallback callback, SensitiveResult result) {
        if (callback != null) {
            callback.result(result != null ? result : new SensitiveResult());
        }
    }
}
