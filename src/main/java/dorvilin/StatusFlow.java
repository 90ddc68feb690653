package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombineg.AntiResult;

/**
 * Owner of a role-info request's reply (StatusResponseListener).
 */
public class StatusFlow {
    /**
     * Tells the callback that the role was not stored or the request failed.
     */
    public static void dispatch(StatusFlow owner, KPHttpResultCallback callback) {
        if (callback != null) {
            callback.result(new AntiResult());
        }
    }
}
