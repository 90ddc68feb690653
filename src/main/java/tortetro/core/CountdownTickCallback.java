/*
 * Runs on each tick of the timer that AntiAddictionManager starts and subtracts 60 from the
 * current user's remainTime. When remainTime falls below 1, it stops and clears the manager's
 * timer and calls startRealNameCheck to fetch a fresh limit. With no user model it only stops the
 * timer.
 */
package tortetro.core;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.PollingRunnable;
import com.kp.sdk.utils.log.KPLog;

import eltero.sdk.config.SdkConfigFlags;

/**
 * @description Counts down the remaining play time once a minute.
 */
public final class CountdownTickCallback extends KPCommonCallback {
    public final AntiAddictionManager manager;

    public CountdownTickCallback(AntiAddictionManager manager) {
        this.manager = manager;
    }

    @Override
    public void ok() {
        super.ok();
        if (KPAppData.getInstance().userModel != null) {
            // For example, remainTime 90 becomes 30 after one tick and -30 after the next, which
            // triggers the stop.
            KPAppData.getInstance().userModel.remainTime -= 60;
            if (KPAppData.getInstance().isDebug) {
                KPLog.i("" + KPAppData.getInstance().userModel.remainTime);
            }
            if (KPAppData.getInstance().userModel.remainTime < 1) {
                AntiAddictionManager manager = this.manager;
                KPLog.i("\u8ba1\u6570\u5668\u505c\u6b62");
                // Same stop sequence as in AntiAddictionManager: clear running, remove pending
                // posts, then null the field so a later restart begins from nothing.
                if (manager.timer != null) {
                    KPLog.i("\u8ba1\u6570\u5668\u505c\u6b62--");
                    PollingRunnable pollingRunnable = manager.timer;
                    pollingRunnable.running = false;
                    pollingRunnable.handler.removeCallbacks(pollingRunnable);
                    manager.timer = null;
                }
                this.manager.startRealNameCheck();
            }
        } else {
            AntiAddictionManager manager = this.manager;
            KPLog.i("\u8ba1\u6570\u5668\u505c\u6b62");
            if (manager.timer != null) {
                KPLog.i("\u8ba1\u6570\u5668\u505c\u6b62--");
                PollingRunnable pollingRunnable = manager.timer;
                pollingRunnable.running = false;
                pollingRunnable.handler.removeCallbacks(pollingRunnable);
                manager.timer = null;
            }
        }
    }
}
