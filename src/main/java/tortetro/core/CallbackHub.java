/*
 * Holds the game's registered SDK callbacks in one process-wide singleton and delivers results to
 * them. Other classes read its public fields directly; for example, FeedbackPollCallback reads
 * feedbackCallback. logout tears down session state in a fixed order: persisted logout flag,
 * in-memory data, cached history for custom login, the game's callback, the event manager, then
 * the heartbeat and feedback timers.
 */
package tortetro.core;

import android.app.Activity;

import com.kp.sdk.callback.KPAntiCallback;
import com.kp.sdk.callback.KPBaseCallback;
import com.kp.sdk.callback.KPFeedbackCallback;
import com.kp.sdk.callback.KPInitCallback;
import com.kp.sdk.callback.KPLoginCallback;
import com.kp.sdk.callback.KPPayCallback;
import com.kp.sdk.callback.KPPrivacyCallback;
import com.kp.sdk.callback.KPProductsCallback;
import com.kp.sdk.callback.KPReviewCallback;
import com.kp.sdk.callback.KPTapAchievementCallback;
import com.kp.sdk.mgr.KPEventMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.response.KPUserResponse;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.PrefsUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.Timer;

public final class CallbackHub {
    public static CallbackHub instance;

    public boolean enabled;

    public KPInitCallback initCallback;
    public KPPrivacyCallback privacyCallback;
    public KPLoginCallback loginCallback;
    public KPLoginCallback altLoginCallback;
    public KPBaseCallback logoutCallback;
    public KPBaseCallback roleInfoCallback;
    public KPAntiCallback antiAddictionCallback;
    public KPPayCallback payCallback;
    public KPBaseCallback switchAccountCallback;
    public KPProductsCallback productsCallback;
    public KPTapAchievementCallback tapAchievementCallback;
    public KPTapAchievementCallback tapAchievementStatusCallback;
    public KPBaseCallback accountDeleteCallback;
    public KPFeedbackCallback feedbackCallback;
    public KPReviewCallback reviewCallback;
    public KPBaseCallback paymentAbleCallback;
    
    public KPUserResponse lastUserResponse;

    public static CallbackHub getInstance() {
        if (instance == null) {
            instance = new CallbackHub();
        }
        return instance;
    }

    /**
     * Reports failure as status 3 with a null user model, resetting login UI data just before the
     * callback runs. With no login callback registered nothing happens, including no reset.
     */
    public final void notifyLoginFailed() {
        KPLoginCallback callback = this.loginCallback;
        if (callback != null) {
            KPUserResponse response = new KPUserResponse();
            response.userModel = null;
            response.setStatus(3);
            KPAppData.getInstance().resetLoginUIData();
            callback.login(response);
        }
    }

    public final void logout() {
        Activity activity = KPUIUtil.getActivity();
        // Persists the logout key that UserHistoryStore.isLogoutFlagged reads. It is written
        // before anything else, so later steps that throw do not prevent it.
        PrefsUtil.saveBoolean(activity, "SharedPreferences_User_Logout", true);
        KPAppData.getInstance().resetData();
        KPLog.i("" + KPAppData.getInstance().customLogin);

        // For custom login, the stored history is overwritten with an empty string and the
        // in-memory list is cleared. The next UserHistoryStore.saveUser then skips parsing because
        // of its length check and starts a fresh array.
        if (KPAppData.getInstance().customLogin) {
            // 登录缓存数据清空
            PrefsUtil.putString(activity, "SharedPreferences_User_Model",
                    "");
            KPAppData.getInstance().userHistoryList.clear();
            if (LogoutHelper.instance == null) {
                LogoutHelper.instance = new LogoutHelper();
            }
            LogoutHelper.logout();
        }

        // The game's logout callback always sees status 1 when registered.
        KPBaseCallback callback = this.logoutCallback;
        if (callback != null) {
            KPResponse response = new KPResponse();
            response.setStatus(1);
            callback.result(response);
        }

        KPEventMgr.getInstance().logout();

        // Both timers are stopped last. The feedback timer is cancelled inline and nulled, so a
        // later FeedbackPoller.startPolling creates a new one.
        HeartbeatScheduler.getInstance().stopHeartbeat();
        FeedbackPoller poller = FeedbackPoller.getInstance();
        KPLog.i("KP-反馈-停止");
        Timer timer = poller.timer;
        if (timer != null) {
            timer.cancel();
            poller.timer = null;
        }
    }

    /**
     * One-shot: the callback is cleared after firing, so repeat calls do nothing until a new
     * callback is registered.
     */
    public final void notifyPaymentAble() {
        KPBaseCallback callback = this.paymentAbleCallback;
        if (callback != null) {
            KPResponse response = new KPResponse();
            response.setStatus(1);
            callback.result(response);
            this.paymentAbleCallback = null;
        }
    }
}
