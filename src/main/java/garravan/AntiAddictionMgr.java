/*
 * Drives play-time limits for logged-in minors. checkTimeLimit asks the server for the user's time
 * status and passes any error code to handleAntiError, which shows an AntiDialog. It then lets
 * checkTimeRemain restart a one-minute CountdownTimer and, on success, shows the remaining-minutes
 * notice once. handleAntiError fills the message template with an age and picks one of three
 * dialogs: a switch-account dialog tagged "time_limit" that is not stacked twice, a dialog whose
 * OK reports status 23 to SessionManager.antiCallback, or a message-only dialog. checkTimeRemain
 * stops the timer held in the shared timer field before posting a new one, so these methods keep
 * at most one countdown posted.
 */
package garravan;

import android.os.Handler;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.constant.KPEAntiErrorType;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.util.HashMap;
import java.util.Stack;

import kpcombineg.HttpResult;
import quatevel.AntiDialog;
import kpcombiner.BaseDialog;
import kpcombines.CountdownTimer;

/**
 * 时间控制类，处理实名制相关逻辑
 */

public class AntiAddictionMgr {

    public static AntiAddictionMgr instance;
    /**
     * The countdown currently posted on a Handler, or null when stopped; checkTimeRemain replaces
     * it and stopTimer clears it.
     */
    public CountdownTimer timer;

    public static AntiAddictionMgr getInstance() {
        if (instance == null) {
            instance = new AntiAddictionMgr();
        }
        return instance;
    }

    /**
     * 实名制 - 请求某个接口 - 返回的 code
     *
     * @param code           错误码
     * @param msgArg         填入提示消息的参数
     */
    public void handleAntiError(String code, String msgArg) {
        // A null or empty code shows nothing, so a result without an error code falls straight
        // through this method.
        if (code == null || code.length() == 0) {
            return;
        }

        String antiMsg = KPEAntiErrorType.getMsgByCode(code);
        // E1514 and E1516 templates take two arguments, an age and msgArg; E1516 always uses 16
        // instead of the configured age.
        if (code.equalsIgnoreCase(KPEAntiErrorType.E1514.getCode()) ||
                code.equalsIgnoreCase(KPEAntiErrorType.E1516.getCode())
        ) {
            int age = KPCombineAppData.getInstance().adapterConfig.age;
            // Example: with adapterConfig.age 18 and msgArg "-1", E1514 formats with (18, "-1")
            // and E1516 with (16, "-1").
            antiMsg = String.format(antiMsg, code.equalsIgnoreCase(KPEAntiErrorType.E1516.getCode()) ? 16 : age, msgArg);
        } else if (code.equalsIgnoreCase(KPEAntiErrorType.E1513.getCode()) ||
                code.equalsIgnoreCase(KPEAntiErrorType.E1515.getCode())
        ) {
            int age = KPCombineAppData.getInstance().adapterConfig.age;
            // E1513 and E1515 templates take only the age, again 16 for E1515 and the configured
            // age for E1513.
            antiMsg = String.format(antiMsg, code.equalsIgnoreCase(KPEAntiErrorType.E1515.getCode()) ? 16 : age);
        }

        // Used only by the switch-account dialog (E1510, E1517): closing it reports status 22 to
        // the session's anti callback, if one is registered.
        KPDialogListener listener = new KPDialogListener() {
            @Override
            public void close() {
                super.close();
                SessionManager manager = SessionManager.getInstance();
                if (manager.antiCallback != null) {
                    KPCombineAntiResponse response = new KPCombineAntiResponse();
                    response.setStatus(22);
                    manager.antiCallback.antiCallback(response);
                }
            }

            // Any msg type ends the session, which is how this dialog switches account.
            @Override
            public void msg(int type) {
                super.msg(type);
                KPCombineLog.i("anti:切换账号");
                SessionManager.getInstance().endSession(); //切换账号
            }
        };

        // Used for the plain limit dialogs (E1511 to E1516): pressing OK reports status 23 to the
        // anti callback.
        KPDialogListener okListener = new KPDialogListener() {
            @Override
            public void ok() {
                super.ok();
                SessionManager manager = SessionManager.getInstance();
                if (manager.antiCallback != null) {
                    KPCombineAntiResponse response = new KPCombineAntiResponse();
                    response.setStatus(23);
                    manager.antiCallback.antiCallback(response);
                }
            }
        };

        HashMap<String, Object> dialogParams = new HashMap<>();
        dialogParams.put("msg", antiMsg);
        // E1510 and E1517 get the switch-account variant; the remaining codes below get plain
        // dialogs, and a code matching none of the branches shows nothing.
        if (code.equalsIgnoreCase(KPEAntiErrorType.E1510.getCode()) || code.equalsIgnoreCase(KPEAntiErrorType.E1517.getCode())) {
            dialogParams.put("showSwitchAccount", true);
            dialogParams.put("listener", listener);
            DialogManager manager = DialogManager.getInstance();
            Stack<BaseDialog> dialogStack = manager.dialogStack;
            BaseDialog topDialog;
            // Peek only when the stack exists and is non-empty, since clearActivityState may have
            // set it to null.
            if (dialogStack != null && dialogStack.size() > 0) {
                topDialog = manager.dialogStack.peek();
            } else {
                topDialog = null;
            }
            // 防沉迷弹窗已在最上层时不再重复弹出
            if (topDialog instanceof AntiDialog && topDialog.tag.equalsIgnoreCase("time_limit")) {
                KPCombineLog.i("已经显示防沉迷弹窗");
            } else {
                // The "time_limit" tag is what the check above looks for, so a second call while
                // this dialog is on top does not stack another copy.
                DialogManager.getInstance().showDialog(AntiDialog.class, dialogParams, "time_limit", null);
            }
        } else if (code.equalsIgnoreCase(KPEAntiErrorType.E1511.getCode()) ||
                code.equalsIgnoreCase(KPEAntiErrorType.E1512.getCode()) ||
                code.equalsIgnoreCase(KPEAntiErrorType.E1513.getCode()) || code.equalsIgnoreCase(KPEAntiErrorType.E1514.getCode()) ||
                code.equalsIgnoreCase(KPEAntiErrorType.E1515.getCode()) || code.equalsIgnoreCase(KPEAntiErrorType.E1516.getCode())) {

            dialogParams.put("showSwitchAccount", false);
            dialogParams.put("listener", okListener);
            DialogManager.getInstance().showDialog(AntiDialog.class, dialogParams, null, null);
        } else if (code.equalsIgnoreCase(KPEAntiErrorType.E1531.getCode()) ||
                code.equalsIgnoreCase(KPEAntiErrorType.E1532.getCode())) {
            // E1531 and E1532 replace the formatted text with the message that includes the code
            // and attach no listener, so closing them reports nothing to the anti callback.
            dialogParams.put("msg", KPEAntiErrorType.getMsgWithCode(code));
            dialogParams.put("showSwitchAccount", false);
            DialogManager.getInstance().showDialog(AntiDialog.class, dialogParams, null, null);
        }

    }

    /**
     * The game came to the front: the play-time check runs again.
     */
    public void onStart() {
        checkTimeLimit();
    }

    /**
     * 检测是否有防沉迷
     */
    public void checkTimeLimit() {
        // Runs only for a logged-in user whose ageRange is 0 to 17; values of -1 or lower count as
        // unknown age and skip the check.
        if (KPCombineAppData.getInstance().isLogin && KPCombineAppData.getInstance().userModel.ageRange < 18
                && KPCombineAppData.getInstance().userModel.ageRange > -1) {
            KPCombineLog.i("调用实名制请求判断通过");
            //如果走了实名制就要去请求一次
            if (!KPCombineAppData.getInstance().isUseAnti()) {
                // With anti-addiction switched off for this app no request is sent.
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            KPHttpMgr.getInstance().antiTimeLimitRequest(params, new KPHttpResultCallback() {
                @Override
                public void result(HttpResult result) {
                    super.result(result);
                    /*
                     * 补充：
                     * 先处理错误。走错误的流程，
                     */
                    handleAntiError(result.errorCode, "-1");
                    // Runs whether or not the request succeeded, so a minor with time left gets a
                    // fresh countdown after each check.
                    AntiAddictionMgr.this.checkTimeRemain();
                    if (result.success) {
                        //已经弹出过剩余时间提示框就不再弹出
                        if (!KPCombineAppData.getInstance().isRemainTime) {
                            KPCombineAppData.getInstance().isRemainTime = true;
                            // Integer division plus one: remainTime 150 gives 3, 120 also gives 3,
                            // and 59 gives 1.
                            int leftTime = KPCombineAppData.getInstance().userModel.remainTime / 60 + 1;
                            String text = String.format(KPEAntiErrorType.E1001Local.getMsg(), leftTime);
                            HashMap<String, Object> dialogParams = new HashMap<>();
                            dialogParams.put("showSwitchAccount", false);
                            dialogParams.put("msg", text);
                            DialogManager.getInstance().showDialog(AntiDialog.class, dialogParams, null, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * 未成年且有剩余时间时重新开始计时
     */
    private void checkTimeRemain() {
        // Each guard below returns without touching an existing timer; only the final branch stops
        // and replaces it.
        KPCombineUserModel user = KPCombineAppData.getInstance().userModel;
        boolean isLogin = KPCombineAppData.getInstance().isLogin;
        if (!KPCombineConstantIn.REGION_CN) {                           //仅中国区使用防沉迷
            return;
        }
        if (!isLogin) {
            return;
        }
        if (user == null) {
            return;
        }
        if (user.ageRange >= 18 || user.ageRange < 0) {                       //未检测到用户年龄 或 用户年龄大于18岁
            return;
        }

        // With no time left nothing is restarted, and any running timer is left as it is.
        if (user.remainTime > 0) {
            // The old countdown is cancelled first so two timers never post on their handlers at
            // once.
            stopTimer();
            KPCombineLog.i("计数器重新开始");
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            Handler handler = new Handler();
            // Ticks every 60000 ms; the first tick is posted one interval after the restart.
            timer = new CountdownTimer(handler, 60000, new AntiTimeTask(this, 60));
            timer.running = true;
            handler.postDelayed(timer, timer.interval);
        }
    }

    /**
     * Does nothing when no timer exists; otherwise it clears the running flag, removes the pending
     * post from its handler and forgets the timer.
     */
    public final void stopTimer() {
        if (timer != null) {
            KPCombineLog.i("计数器停止--");
            CountdownTimer current = timer;
            current.running = false;
            current.handler.removeCallbacks(current);
            timer = null;
        }
    }

}
