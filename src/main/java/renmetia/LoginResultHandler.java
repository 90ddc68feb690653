/*
 * Turns a login HTTP response into a LoginResult, stores the user in the shared KPCombineAppData
 * and in preferences, and passes the outcome to the caller's KPHttpResultCallback and to the
 * SessionManager login callbacks. handleLoginResponse parses the JSON. On failure it records retry
 * settings or opens the blacklist dialog, depending on the error code. On success it fills the
 * result, clears the session's initialized flag and notifies listeners. It then runs the age
 * check, the enter-game and login events and, in debug mode, a floating debug badge. Connection
 * failures and malformed JSON build a failed result, so every outcome reaches the listeners
 * through handleLoginResult.
 */
package renmetia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.base.sdk.callback.KPDelayCallback;
import com.kp.base.sdk.constant.LanviLorLoginType;
import com.kp.base.sdk.constant.KPCombineServerConst;
import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.constant.KPEAntiErrorType;
import com.kp.combine.sdk.mgr.KPCombineEventMgr;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.utils.KPUIUtil;

import java.util.HashMap;
import java.util.Map;

import kpcombineg.LoginResult;

import garravan.AccountMgr;
import garravan.AchievementMgr;
import garravan.AntiAddictionMgr;
import garravan.DebugState;
import garravan.DialogManager;
import garravan.PrefsUtil;
import garravan.SessionManager;

import quatevel.AntiDialog;

import talrodex.BlacklistDialog;

import renbera.DebugOverlay;
import renbera.DragListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultHandler {
    /**
     * Reports a result to up to three listeners in a fixed order. The direct HTTP callback always
     * gets it when non-null. The session's loginCallback gets it only on success. The
     * accountLoginCallback gets it whenever custom login is on, failures included. result must be
     * non-null, since result.success is read without a check.
     */
    public void handleLoginResult(KPHttpResultCallback callback, LoginResult result) {
        if (callback != null)
            callback.result(result);

        if (result.success) {
            SessionManager sessionManager = SessionManager.getInstance();

            if (sessionManager.loginCallback != null) {
                KPCombineUserResponse response = new KPCombineUserResponse();
                response.userModel = KPCombineAppData.fromHttpUserModel(result);
                // Status is 1 here because this branch is reached only when result.success is
                // true.
                response.setStatus(result.success ? 1 : 0);

                // The login UI data is reset before the game's loginCallback is invoked, so the
                // reset always precedes that notification.
                KPCombineAppData.getInstance().resetLoginUIData();
                sessionManager.loginCallback.login(response);
            }
        }

        // Unlike the block above, this one also runs for failed logins, so the
        // accountLoginCallback can receive status 0 with whatever partial user data the failed
        // result carries.
        if (KPCombineAppData.getInstance().customLogin) {
            SessionManager sessionManager = SessionManager.getInstance();

            if (sessionManager.accountLoginCallback != null) {
                KPCombineUserResponse response = new KPCombineUserResponse();
                response.userModel = KPCombineAppData.fromHttpUserModel(result);
                response.setStatus(result.success ? 1 : 0);

                sessionManager.accountLoginCallback.login(response);
            }
        }
    }

    /**
     * Builds a failed result with errorType 1 and a fixed message and routes it through
     * handleLoginResult. Connection errors and malformed JSON therefore reach the same listeners
     * as server-side failures.
     */
    public void handleConnectFailure(KPHttpResultCallback callback) {
        LoginResult result = new LoginResult();

        result.success = false;
        result.errorMessage = "连接失败";
        result.errorType = 1;

        handleLoginResult(callback, result);
    }

    /**
     * A response without a success key counts as a failure, because optBoolean without a default
     * reads a missing key as false.
     */
    public void handleLoginResponse(String responseData, KPHttpResultCallback callback) {
        LoginResult result = new LoginResult();

        try {
            JSONObject root = new JSONObject(responseData);
            boolean success = root.optBoolean("success");

            if (!success) {
                result.errorMessage = root.optString("errorMessage");
                result.errorCode = ErrorMessageParser.parse(root, true);

                // E1123 carries retry settings: an enable flag, maxTime and a time list.
                // retryTimeList is cleared before refilling, so old entries never mix with new
                // ones; for example, time [1,2,4] leaves exactly 1, 2, 4 in the list, and no time
                // leaves it empty.
                if (result.errorCode.equalsIgnoreCase(KPCombineServerConst.E1123)) {
                    JSONObject dataObject = root.optJSONObject("data");

                    if (dataObject != null) {
                        KPCombineAppData.getInstance().isUseRetry = dataObject.optBoolean("enable");
                        KPCombineAppData.getInstance().retryMaxTime = dataObject.optInt("maxTime");

                        JSONArray timeArray = dataObject.optJSONArray("time");
                        KPCombineAppData.getInstance().retryTimeList.clear();

                        for (int i = 0; timeArray != null && i < timeArray.length(); i++)
                            KPCombineAppData.getInstance().retryTimeList.add(timeArray.optInt(i));
                    }
                }
                else if (result.errorCode.equalsIgnoreCase(KPCombineServerConst.E1146)) {
                    JSONObject dataObject = root.optJSONObject("data");

                    DialogManager.getInstance().show(BlacklistDialog.class, dataObject, null, null);

                    result.uid = dataObject.optString("uid");
                    result.token = dataObject.optString("token");

                    KPCombineAppData.getInstance().userModel = KPCombineAppData.fromHttpUserModel(result);
                }

                // All error codes end here with success never set to true on this path, and the
                // method returns before any success-only work.
                handleLoginResult(callback, result);
                return;
            }
            // On the success path "data" is required, and a reply without it is malformed; every
            // field in it is read with an opt getter, so absent keys become empty strings, 0 or
            // false instead of throwing.
            JSONObject dataObject = root.getJSONObject("data");

            String uid = dataObject.optString("uid");
            String name = dataObject.optString("nickName");
            String account = dataObject.optString("account");
            int loginType = dataObject.optInt("type");
            String token = dataObject.optString("token");
            String password = dataObject.optString("password");
            String openid = dataObject.optString("openId");

            int isRetain = dataObject.optInt("isRetain");
            boolean isNewUserGame = dataObject.optBoolean("isNewUserGame");

            result.success = true;
            result.loginType = LanviLorLoginType.getEnum(loginType);
            result.account = account;
            result.nickName = name;
            result.uid = uid;
            result.password = password;
            result.token = token;
            result.openId = openid;
            result.isRetain = isRetain;
            result.isNewUserGame = isNewUserGame;
            // loginTime is taken locally from KPStrUtil.timestamp10, not from the response.
            result.loginTime = KPStrUtil.timestamp10();

            // realInfo is optional. When it is absent, the anti-addiction fields keep the values
            // LoginResult starts with, and the ageRange checks below read those values.
            JSONObject realInfo = dataObject.optJSONObject("realInfo");

            if (realInfo != null) {
                int timestamp = realInfo.optInt("timestamp");
                int remainTime = realInfo.optInt("remainTime");
                int ageRange = realInfo.optInt("ageRange");
                int age = realInfo.optInt("age");

                result.antiTimestamp = timestamp;
                result.remainTime = remainTime;
                result.ageRange = ageRange;
                result.age = age;
            }

            // The user model is rebuilt from the same result three times, in this order: saved to
            // preferences, then history is reloaded, then it becomes the in-memory current user.
            PrefsUtil.saveUserModel(KPUIUtil.getActivity(),KPCombineAppData.fromHttpUserModel(result));
            // 获取历史登陆信息
            KPCombineAppData.getInstance().getHistoryUser(KPUIUtil.getActivity());

            KPCombineAppData.getInstance().setUserModel(KPCombineAppData.fromHttpUserModel(result));
            // Clearing initialized lets AntiStatusListener send its one-time anti-addiction report
            // again for this new login, since it reports only while the flag is false.
            SessionManager.getInstance().initialized = false;

            // Listeners are notified before the age check, so an underage user still gets a
            // successful login callback before the blocking dialog appears.
            handleLoginResult(callback, result);

            // 执行防沉迷校验
            if (KPCombineAppData.getInstance().isUseAnti()) {
                // Blocking rule: a known age range (above -1) and an age under ageLimit. For
                // example, with ageLimit 8, ageRange 0 and age 7 show the dialog and return, which
                // skips the enter-game and login events and the debug overlay; age 8 passes.
                if (result.ageRange > -1 && result.age < KPCombineAppData.getInstance().ageLimit) {
                    String msg = String.format(KPEAntiErrorType.E1000Local.getMsg(), KPCombineAppData.getInstance().ageLimit);
                    // Closing the dialog reports status 25 to the session's antiCallback. Any msg
                    // event from the dialog logs the session out instead.
                    KPDialogListener listener = new KPDialogListener() {
                        @Override
                        public void close() {
                            super.close();

                            SessionManager sessionManager = SessionManager.getInstance();

                            if (sessionManager.antiCallback != null) {
                                KPCombineAntiResponse response = new KPCombineAntiResponse();
                                response.setStatus(25);
                                sessionManager.antiCallback.antiCallback(response);
                            }
                        }

                        @Override
                        public void msg(int eventId) {
                            super.msg(eventId);
                            SessionManager.getInstance().logout();
                        }
                    };
                    // AntiDialog reads these arguments by key: a switch-account option, the
                    // listener above, the formatted message and a line value of 1.
                    Map<String, Object> args = new HashMap<>();

                    args.put("showSwitchAccount", true);
                    args.put("listener", listener);
                    args.put("msg", msg);
                    args.put("line", 1);

                    DialogManager.getInstance().show(AntiDialog.class, args, null, null);
                    return;
                }
                // ageRange -1 clears the login state. A value below -1 matches neither branch and
                // goes straight on to entering the game.
                if (result.ageRange == -1)
                    AccountMgr.getInstance().clearLoginState();
                else if (result.ageRange > -1)
                    AntiAddictionMgr.getInstance().checkTimeLimit();

                // The returned instance is discarded; the call only makes sure the achievement
                // singleton exists before enterGame.
                AchievementMgr.getInstance();
                KPCombineEventMgr.getInstance().enterGame();
            }

            // 游戏行为数据
            HashMap<String, String> properties = new HashMap<>();

            // A null uid is left out of the login event, but an empty uid read from a missing key
            // is still sent.
            if (result.uid != null)
                properties.put("uid", result.uid);
            KPCombineEventMgr.getInstance().login(properties);

            // The badge is added once per DebugState instance. overlayAdded is checked now but set
            // only inside the delayed task, so two logins within the delay can both schedule a
            // badge.
            if (KPCombineAppData.getInstance().isDebug) {
                if (DebugState.instance == null)
                    DebugState.instance = new DebugState();

                if (!DebugState.instance.overlayAdded) {
                    // The null check is repeated after the two-second delay because the static
                    // DebugState.instance is read again at that point.
                    KPUIUtil.delay(2000, new KPDelayCallback() {
                        @Override
                        public void result() {
                            if (DebugState.instance == null)
                                DebugState.instance = new DebugState();

                            // The flag is set before the view is attached. If the activity is
                            // finishing and addView is skipped, later logins still do not schedule
                            // another badge.
                            DebugState.instance.overlayAdded = true;

                            // Debug badge shown as a floating window over the current activity
                            DebugOverlay overlay = new DebugOverlay();
                            overlay.activity = DialogManager.getInstance().activity;
                            overlay.windowManager = (WindowManager) overlay.activity.getSystemService(Context.WINDOW_SERVICE);

                            if (overlay.rootView == null) {
                                overlay.rootView = new RelativeLayout(overlay.activity);
                                int drawableId = KPResourceUtil.getDrawableId(overlay.activity, "kp_combine_round_btn_red_solid");
                                overlay.rootView.setBackground(overlay.activity.getResources().getDrawable(drawableId));

                                TextView titleView = new TextView(overlay.activity);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                int stringId = KPResourceUtil.getStringId(overlay.activity, "kp_combine_debug_title");
                                titleView.setText(overlay.activity.getString(stringId));
                                titleView.setTextColor(Color.WHITE);
                                titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                titleView.setTextSize(16.0F);
                                overlay.rootView.addView(titleView, params);
                            }
                            if (overlay.layoutParams == null)
                                overlay.layoutParams = new WindowManager.LayoutParams();

                            WindowManager.LayoutParams layoutParams = overlay.layoutParams;
                            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                            // The badge is 120 by 40 dp, positioned at x 0 and y 100 dp.
                            layoutParams.width = KPUIUtil.dp2px(overlay.activity, 120.0F);
                            layoutParams.height = KPUIUtil.dp2px(overlay.activity, 40.0F);
                            layoutParams.x = KPUIUtil.dp2px(overlay.activity, 0);
                            layoutParams.y = KPUIUtil.dp2px(overlay.activity, 100);
                            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                            layoutParams.format = PixelFormat.TRANSLUCENT;

                            int widthPixels = overlay.activity.getResources().getDisplayMetrics().widthPixels;
                            int heightPixels = overlay.activity.getResources().getDisplayMetrics().heightPixels;

                            // addView is skipped for a finishing activity, but the touch listener
                            // below is still attached to the unattached view.
                            if (!overlay.activity.isFinishing())
                                overlay.windowManager.addView(overlay.rootView, overlay.layoutParams);

                            int halfWidth = overlay.activity.getResources().getDisplayMetrics().widthPixels / 2;
                            // DragListener receives the overlay and the full screen width
                            // in pixels, which was read before the view was added.
                            overlay.rootView.setOnTouchListener(new DragListener(overlay, widthPixels));
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is reported through handleConnectFailure, so callers see it the same
            // way as a network error.
            e.printStackTrace();
            handleConnectFailure(callback);
        }
    }
}
