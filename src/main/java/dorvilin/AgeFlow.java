package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombineg.HttpResult;

/**
 * Owner of a real-name request's reply (AgeCheckListener).
 */
public class AgeFlow {
    /**
     * Tells the callback that the real name was not accepted or the request failed.
     */
    public static void dispatch(AgeFlow owner, KPHttpResultCallback callback) {
        if (callback != null) {
            callback.result(new HttpResult());
        }
    }
}
