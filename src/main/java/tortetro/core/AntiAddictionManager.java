/*
 * Shows anti-addiction notices and counts down an underage user's remaining play time once a
 * minute. startRealNameCheck sends a time-limit request only for a logged-in user whose ageRange
 * lies strictly between -1 and 18. handleTimeLimitResult then shows the notice for the error code
 * and, while remainTime is positive, replaces the timer with a fresh PollingRunnable.
 * CountdownTickCallback decrements remainTime and calls startRealNameCheck again once it drops
 * below 1. The timer field is the state that both classes stop and replace.
 */
package tortetro.core;

import android.os.Handler;
import android.os.Looper;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPAntiResponse;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.PollingRunnable;
import com.kp.sdk.utils.log.KPLog;

import java.util.AbstractCollection;
import java.util.HashMap;

import eltero.realname.AntiNoticeDialog;
import eltero.sdk.config.ErrorCode;
import eltero.sdk.config.SdkConfigFlags;
import valredex.BaseClickListener;

/**
 * @description Anti-addiction checks and notices.
 */
public final class AntiAddictionManager {

    public static AntiAddictionManager instance;

    /**
     * Holds the running countdown, or null. To stop it, set running to false and remove its
     * pending posts before clearing or replacing it.
     */
    public PollingRunnable timer;

    /**
     * @description Shows the anti-addiction notice that belongs to the given error code.
     * @param errorCode error code returned by the server
     */
    public static void showAntiDialog(String errorCode) {
        if (errorCode == null || errorCode.length() == 0) return;

        // Default tag for the web view. E1510 and E1517 switch it to "time_limit", and the
        // duplicate check compares the top view's tag with it.
        String tag = "anti";
        HashMap<String, Object> map = new HashMap<>();
        // The text comes from ErrorCode.messageMap; only the E1531 and E1532 branch replaces it.
        String msg = (String) ErrorCode.messageMap.get(errorCode);
        map.put("msg", msg);
        // E1510 and E1517 get a notice with a switch-account option. Closing it reports status 22
        // to the registered anti-addiction callback, and msg() logs out through CallbackHub.
        if (errorCode.equalsIgnoreCase("E1510") || errorCode.equalsIgnoreCase("E1517")) {
            KPDialogListener listener = new KPDialogListener() {
                @Override
                public void close() {
                    super.close();
                    CallbackHub mgr = CallbackHub.getInstance();
                    if (mgr.antiAddictionCallback != null) {
                        KPAntiResponse res = new KPAntiResponse();
                        res.setStatus(22);
                        mgr.antiAddictionCallback.antiCallback(res);
                    }
                }

                @Override
                public void msg(int flag) {
                    super.msg(flag);
                    KPLog.i("anti:\u5207\u6362\u8d26\u53f7");
                    CallbackHub mgr = CallbackHub.getInstance();
                    mgr.logout();
                }
            };
            map.put("showSwitchAccount", true);
            map.put("listener", listener);
            tag = "time_limit";

            // Peeks at the top of the page stack, calling peek only when the stack is non-null and
            // non-empty.
            PageNavigator viewMgr = PageNavigator.getInstance();
            AbstractCollection<BaseClickListener> views = viewMgr.viewStack;
            BaseClickListener view = null;
            if (views != null && views.size() > 0) {
                view = viewMgr.viewStack.peek();
            }

            // the same notice is already on top
            if (view instanceof AntiNoticeDialog && view.tag.equalsIgnoreCase(tag)) {
                KPLog.i("\u5df2\u7ecf\u663e\u793a\u9632\u6c89\u8ff7\u5f39\u7a97");
                return;
            }
        } else if (errorCode.equalsIgnoreCase("E1511")
                || errorCode.equalsIgnoreCase("E1512")
                || errorCode.equalsIgnoreCase("E1513")
                || errorCode.equalsIgnoreCase("E1514")
                || errorCode.equalsIgnoreCase("E1515")
                || errorCode.equalsIgnoreCase("E1516")) {
            // E1511 to E1516 get a notice without switch-account; confirming it reports status 23
            // to the anti-addiction callback.
            KPDialogListener listener = new KPDialogListener() {
                @Override
                public void ok() {
                    super.ok();
                    CallbackHub mgr = CallbackHub.getInstance();
                    if (mgr.antiAddictionCallback != null) {
                        KPAntiResponse res = new KPAntiResponse();
                        res.setStatus(23);
                        mgr.antiAddictionCallback.antiCallback(res);
                    }
                }
            };
            map.put("showSwitchAccount", false);
            map.put("listener", listener);

            PageNavigator viewMgr = PageNavigator.getInstance();
            AbstractCollection<BaseClickListener> views = viewMgr.viewStack;
            BaseClickListener view = null;
            if (views != null && views.size() > 0) {
                view = viewMgr.viewStack.peek();
            }
            // Here tag is still "anti", so the method returns early only when an AntiNoticeDialog
            // tagged "anti" is already on top.
            if (view instanceof AntiNoticeDialog && view.tag.equalsIgnoreCase(tag)) {
                KPLog.i("\u5df2\u7ecf\u663e\u793a\u9632\u6c89\u8ff7\u5f39\u7a97");
                return;
            }
        } else if (errorCode.equalsIgnoreCase(ErrorCode.E1531.code) || errorCode.equalsIgnoreCase(ErrorCode.E1532.code)) {
            if ("E1531".equalsIgnoreCase(errorCode)) {
                // The message joins the translated age text chosen by the code and the
                // payment-limit text, with a newline between them.
                map.put("msg", LanguageUtil.translate("kp_jp_anti_age_0") + "\n" + LanguageUtil.translate("kp_jp_anti_pay_limit"));
            } else if ("E1532".equalsIgnoreCase(errorCode)) {
                map.put("msg", LanguageUtil.translate("kp_jp_anti_age_16") + "\n" + LanguageUtil.translate("kp_jp_anti_pay_limit"));
            } else {
                map.put("msg", "");
            }
            map.put("showSwitchAccount", false);
            // These codes open AntiNoticeDialog directly with the map, with no listener and no
            // duplicate check, and return before the web view path.
            PageNavigator.getInstance().showViewWithParams(AntiNoticeDialog.class, map);
            return;
        } else {
            return;
        }

        // Reached only by the two listener branches, which share the web view display under their
        // tag.
        PageNavigator.getInstance().showWebView(map, tag);
    }

    /**
     * @description Asks the server for the play time limit of an underage user.
     */
    public final void startRealNameCheck() {
        if (SdkConfigFlags.promptEnabled) {
            KPLog.i("\u68c0\u67e5\u5b9e\u540d\u5236\u8bf7\u6c42\u5224\u65ad");
        }

        // For example, ageRange 16 passes, while -1 or 18 skips the request.
        if (SdkConfigFlags.promptEnabled && KPAppData.getInstance().isLogin
                && KPAppData.getInstance().userModel.ageRange < 18 && KPAppData.getInstance().userModel.ageRange > -1) {
            KPLog.i("\u8c03\u7528\u5b9e\u540d\u5236\u8bf7\u6c42\u5224\u65ad\u901a\u8fc7");

            HashMap<String, Object> map = new HashMap<>();
            // An empty parameter map is sent, and the callback hands the result to
            // handleTimeLimitResult.
            KPHttpMgr.getInstance().antiTimeLimitRequest(map, new KPHttpResultCallback() {
                @Override
                public void result(HttpBaseModel result) {
                    super.result(result);
                    AntiAddictionManager.this.handleTimeLimitResult(result);
                }
            });
        }
    }

    /**
     * @description Shows the notice for the result and restarts the countdown while play time remains.
     * @param model time limit response
     */
    private void handleTimeLimitResult(HttpBaseModel model) {
        AntiAddictionManager manager = AntiAddictionManager.this;
        // The notice is shown before the countdown is restarted; a null or empty code shows
        // nothing.
        showAntiDialog(model.errorCode);
        KPUserModel userModel = KPAppData.getInstance().userModel;
        if (SdkConfigFlags.promptEnabled && KPAppData.getInstance().isLogin) {
            // For example, remainTime 300 restarts the countdown, while 0 leaves any running timer
            // as it is.
            if (userModel != null && userModel.ageRange < 18 && userModel.ageRange > -1
                    && userModel.remainTime > 0) {
                // The old timer is stopped first so that two runnables do not decrement remainTime
                // together.
                if (manager.timer != null) {
                    KPLog.i("\u8ba1\u6570\u5668\u505c\u6b62--");
                    PollingRunnable pollingRunnable = manager.timer;
                    pollingRunnable.running = false;
                    pollingRunnable.handler.removeCallbacks(pollingRunnable);
                    manager.timer = null;
                }
                KPLog.i("\u8ba1\u6570\u5668\u91cd\u65b0\u5f00\u59cb");
                Handler handler = new Handler(Looper.getMainLooper());
                // The period is 60 * 1000 = 60000 ms, which matches the 60 that
                // CountdownTickCallback subtracts each tick. The first run is posted after
                // delayMillis on the main looper.
                PollingRunnable pollingRunnable = new PollingRunnable(handler,
                        60 * 1000,
                        new CountdownTickCallback(manager));
                manager.timer = pollingRunnable;
                pollingRunnable.running = true;
                handler.postDelayed(pollingRunnable,
                        pollingRunnable.delayMillis);
            }
        }
    }
}
