package garravan;

import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.util.Timer;
import java.util.TimerTask;

import kpcombineg.HttpResult;
import kpcombinemodel.CountResult;

/**
 * Polls, every 5 minutes while the logged-in game is in front, how many replies from support to
 * the player's feedback are unread; a count above 0 goes to the session's feedback callback
 * (status 1, data the count).
 */
public class FeedbackNoticeMgr {
    public static FeedbackNoticeMgr instance;
    public Timer timer;

    public static FeedbackNoticeMgr getInstance() {
        if (instance == null) {
            instance = new FeedbackNoticeMgr();
        }
        return instance;
    }

    /**
     * Starts polling, the first poll at once, or after one period when restart is set.
     */
    public void startPolling(boolean restart) {
        if (!KPCombineAppData.getInstance().isLogin) {
            return;
        }
        stopPolling();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                KPHttpMgr.getInstance().feedbackNoticeRequest(new KPHttpResultCallback() {
                    @Override
                    public void result(HttpResult result) {
                        super.result(result);
                        SessionManager session = SessionManager.getInstance();
                        if (result instanceof CountResult && result.success && ((CountResult) result).count > 0
                                && session.feedbackCallback != null) {
                            KPCombineResponse response = new KPCombineResponse();
                            response.setStatus(1);
                            response.setData(((CountResult) result).count);
                            session.feedbackCallback.result(response);
                        }
                    }
                });
            }
        }, restart ? 300000L : 0, 300000L);
    }

    public void stopPolling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
