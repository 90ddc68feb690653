package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinemodel.HeartbeatResult;

/**
 * Owner of a heartbeat request's reply (HeartbeatConfigCallback).
 */
public class HeartbeatConfigRequest {
    /**
     * Reports a failure: the result holding the server's error code, or a plain failed one when the
     * reply could not be read.
     */
    public static void notifyFailure(HeartbeatConfigRequest owner, KPHttpResultCallback callback, HeartbeatResult result) {
        if (callback != null) {
            callback.result(result != null ? result : new HeartbeatResult());
        }
    }
}
