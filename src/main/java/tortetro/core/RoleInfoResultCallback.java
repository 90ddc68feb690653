/*
 * Reports a request's success as status 1 or 0 to CallbackHub.roleInfoCallback when one is
 * registered. On success it also asks the HTTP manager for the live heartbeat settings and hands
 * the response to a HeartbeatSettingsCallback bound to the shared HeartbeatScheduler.
 */
package tortetro.core;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.utils.log.KPLog;

/**
 * @description Reports the request status and starts the heartbeat on success.
 */
public final class RoleInfoResultCallback extends KPHttpResultCallback {
    public final ConfigManager owner;

    public RoleInfoResultCallback(ConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void result(HttpBaseModel model) {
        super.result(model);
        boolean isOK = model.success;
        if (CallbackHub.getInstance().roleInfoCallback != null) {
            KPResponse response = new KPResponse();
            response.setStatus(isOK ? 1 : 0);
            CallbackHub.getInstance().roleInfoCallback.result(response);
        }
        if (isOK) {
            HeartbeatScheduler scheduler = HeartbeatScheduler.getInstance();
            KPLog.i("KP-\u5fc3\u8df3");
            // A failed result skips the heartbeat request entirely; true is passed along with the
            // scheduler.
            KPHttpMgr.getInstance().liveRequest(new HeartbeatSettingsCallback(scheduler, true));
        }
    }
}
