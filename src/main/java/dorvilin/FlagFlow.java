package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombineg.ExtendedResult;

/**
 * Owner of a pay-limit request's reply (FlagResponseListener).
 */
public class FlagFlow {
    /**
     * Tells the callback that the payment is refused or the request failed.
     */
    public static void dispatch(FlagFlow owner, KPHttpResultCallback callback) {
        if (callback != null) {
            callback.result(new ExtendedResult());
        }
    }
}
