package garravan;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.util.Timer;
import java.util.TimerTask;

import kpcombineg.HttpResult;
import kpcombinemodel.HeartbeatResult;

/**
 * The logged-in player's heartbeat: while the game is in front, a beat goes to the server every
 * intervalSeconds, which keeps the login's token alive and counts the play time. The server's reply
 * switches it off or sets the interval (at least 60 s).
 */
public class TokenMgr {
    public static TokenMgr instance;
    public Timer timer;
    public int intervalSeconds = 60;
    public boolean enabled = true;

    public static TokenMgr getInstance() {
        if (instance == null) {
            instance = new TokenMgr();
        }
        return instance;
    }

    /**
     * Starts the beats, the first at once, or after one interval when restart is set.
     */
    public void startHeartbeat(boolean restart) {
        if (!KPCombineAppData.getInstance().isLogin) {
            return;
        }
        stopHeartbeat();
        if (!enabled) {
            return;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                KPHttpMgr.getInstance().liveRequest(new KPHttpResultCallback() {
                    @Override
                    public void result(HttpResult result) {
                        super.result(result);
                        if (result instanceof HeartbeatResult && result.success) {
                            HeartbeatResult beat = (HeartbeatResult) result;
                            enabled = beat.enable;
                            int interval = Math.max(60, beat.heartbeatInterval);
                            if (!enabled) {
                                stopHeartbeat();
                            } else if (interval != intervalSeconds) {
                                intervalSeconds = interval;
                                startHeartbeat(true);
                            }
                        }
                    }
                });
            }
        }, restart ? intervalSeconds * 1000L : 0, intervalSeconds * 1000L);
    }

    /**
     * Stops the beats (the game went to the background).
     */
    public void stopHeartbeat() {
        if (timer != null) {
            KPCombineLog.i("heartbeat stop");
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The player logged out: no more beats.
     */
    public void clearToken() {
        stopHeartbeat();
    }
}
