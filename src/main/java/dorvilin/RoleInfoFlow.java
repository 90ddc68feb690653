package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombineg.HttpResult;

/**
 * Owner of a role-info request's reply (RoleInfoListener).
 */
public class RoleInfoFlow {
    /**
     * Tells the callback that the role was not stored or the request failed.
     */
    public static void dispatch(RoleInfoFlow owner, KPHttpResultCallback callback) {
        if (callback != null) {
            callback.result(new HttpResult());
        }
    }
}
