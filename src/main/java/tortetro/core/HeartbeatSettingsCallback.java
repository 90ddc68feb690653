/*
 * Applies heartbeat settings fetched from the server to a HeartbeatScheduler. A false flag stops
 * the heartbeat. Otherwise the interval is clamped to at least 60, and the timer restarts when a
 * restart was requested or the interval changed. Failed replies leave the scheduler untouched.
 */
package tortetro.core;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.utils.log.KPLog;

import beltalin.HttpStatusModel;

public final class HeartbeatSettingsCallback extends KPHttpResultCallback {
    public final HeartbeatScheduler owner;
    public final boolean isTimerRestart;

    @Override
    public final void result(HttpBaseModel httpBaseModel) {
        super.result(httpBaseModel);
        if (httpBaseModel.success) {
            HttpStatusModel status = (HttpStatusModel) httpBaseModel;
            this.owner.enabled = status.flag;
            if (!this.owner.enabled) {
                KPLog.i("KP-心跳-关闭");
                this.owner.stopHeartbeat();
                return;
            }
            /** 心跳间隔最少 60 **/
            if (status.count < 60) {
                status.count = 60;
            }
            // For example, a server count of 45 becomes 60. If the owner already runs at 60 and no
            // restart was asked for, nothing is reset.
            if (this.isTimerRestart || this.owner.intervalSeconds != status.count) {
                this.owner.intervalSeconds = status.count;
                KPLog.i("KP-心跳-定时器重置");
                this.owner.startHeartbeat(true);
            }
        }
    }

    public HeartbeatSettingsCallback(HeartbeatScheduler owner, boolean isTimerRestart) {
        this.owner = owner;
        this.isTimerRestart = isTimerRestart;
    }
}
