/*
 * Polls the feedback-notice endpoint every five minutes while a user is logged in. The Timer sits
 * in a public field so that CallbackHub.logout can cancel it directly.
 */
package tortetro.core;

import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.log.KPLog;

import java.util.Timer;
import java.util.TimerTask;

final public class FeedbackPoller {
    public static FeedbackPoller instance;
    public Timer timer;

    /**
     * 单例模式获取FeedbackPoller实例
     *
     * @return FeedbackPoller的单例对象
     */
    public static FeedbackPoller getInstance() {
        if (instance == null) {
            instance = new FeedbackPoller();
        }
        return instance;
    }

    /**
     * Does nothing unless logged in, and cancels any existing timer first, so at most one timer
     * sits in the field. restart=false fires the first request at once; restart=true waits one
     * full period of 300000 ms.
     */
    public final void startPolling(boolean restart) {
        if (!KPAppData.getInstance().isLogin) {
            KPLog.i("KP-反馈-用户未登录");
            return;
        }
        if (timer != null) {
            KPLog.i("KP-反馈-停止");
            timer.cancel();
            timer = null;
        }
        KPLog.i("KP-反馈-开始");
        timer = new Timer();
        int delay = restart ? 1000 * 60 * 5 : 0;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread and builds a fresh FeedbackPollCallback on
                // each tick.
                KPHttpMgr.getInstance().feedbackNoticeRequest(new FeedbackPollCallback(FeedbackPoller.this));
            }
        }, delay, 1000 * 60 * 5);
    }
}
