/*
 * Sends a live request every intervalSeconds while a user is logged in, using a Timer that is
 * replaced on each start and that CallbackHub.logout stops through stopHeartbeat.
 */
package tortetro.core;

import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.log.KPLog;

import java.util.Timer;
import java.util.TimerTask;

final public class HeartbeatScheduler {
    public static HeartbeatScheduler instance;
    public Timer timer;
    public int intervalSeconds = 60;
    /**
     * When false, startHeartbeat still cancels a running timer but schedules no new one.
     */
    public boolean enabled = true;

    /**
     * 单例模式获取HeartbeatScheduler实例
     *
     * @return HeartbeatScheduler的单例对象
     */
    public static HeartbeatScheduler getInstance() {
        if (instance == null) {
            instance = new HeartbeatScheduler();
        }
        return instance;
    }

    /**
     * The login check returns before touching an existing timer, while a disabled scheduler stops
     * the old timer and then returns. With the default 60, restart=true delays the first beat by
     * 60000 ms and restart=false sends it at once. intervalSeconds is read when scheduling, so a
     * change applies from the next call.
     */
    public final void startHeartbeat(boolean restart) {
        if (!KPAppData.getInstance().isLogin) {
            KPLog.i("KP-心跳-用户未登录");
            return;
        }
        if (timer != null) {
            stopHeartbeat();
        }
        if (!enabled) {
            return;
        }
        KPLog.i("KP-心跳-开始");
        timer = new Timer();
        int delay = restart ? intervalSeconds * 1000 : 0;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                KPLog.i("KP-心跳");
                KPHttpMgr.getInstance().liveRequest(new HeartbeatSettingsCallback(HeartbeatScheduler.this, false));
            }
        }, delay, intervalSeconds * 1000);
    }

    public final void stopHeartbeat() {
        KPLog.i("KP-心跳-停止");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
