/*
 * Turns a raw login reply into a KPUserModel and fans it out. handleLoginResponse handles a
 * failure reply by checking its error code silently; E1123 refreshes KPAppData's retry settings,
 * and E1146 stores a partial user and opens BlacklistDialog. A success reply fills the model and
 * saves it to history and KPAppData. It then calls notifyResult and starts real-name checks on CN
 * builds, event tracking, an optional debug float window, the heartbeat and feedback polling.
 * notifyResult hands the model to the caller's callback and then to CallbackHub's login callbacks.
 */
package app.login;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.mgr.KPEventMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPUserResponse;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;

import eltero.realname.RealNameDialog;
import eltero.sdk.config.SdkConfigFlags;
import kp.blacklist.BlacklistDialog;
import kp.floatwindow.FloatWindow;
import tortetro.core.AntiAddictionManager;
import tortetro.core.CallbackHub;
import tortetro.core.FeedbackPoller;
import tortetro.core.FlagState;
import tortetro.core.HeartbeatScheduler;
import tortetro.core.SdkBootstrap;
import tortetro.core.TapAchievementLogin;
import tortetro.core.UserHistoryStore;
import tortetro.core.PageNavigator;
import app.callback.ActionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Parses the login response, notifies the callbacks, and starts post-login services. */
public final class LoginHelper {

    /**
     * The per-request callback runs first, for success and failure alike. loginCallback gets only
     * successes, and altLoginCallback gets both whenever KPAppData.customLogin is set. user must
     * be non-null, since user.success is read unguarded.
     */
    public static void notifyResult(KPHttpResultCallback callback, KPUserModel user) {
        if (callback != null) {
            callback.result(user);
        }
        if (user.success) {
            CallbackHub hub = CallbackHub.getInstance();
            if (hub.loginCallback != null) {
                KPUserResponse response = new KPUserResponse();
                response.userModel = user;
                // Always 1 here, because this branch is entered only when user.success is true.
                response.setStatus(user.success ? 1 : 0);
                // Login UI data is reset and lastUserResponse stored before the age filter below,
                // so both happen even when a minor's response is withheld.
                KPAppData.getInstance().resetLoginUIData();
                hub.lastUserResponse = response;
                // With isCN, an ageRange below 18 is kept from loginCallback when ageRange
                // is -1 or less or remainTime is 0 or less. For example, ageRange 8 with
                // remainTime 0 is only logged, and with remainTime 30 it is delivered.
                if (SdkConfigFlags.isCN) {
                    if (user.ageRange < 18 && (user.ageRange <= -1 || user.remainTime <= 0)) {
                        KPLog.i("未成年，且今天没有剩余可玩的时间");
                    } else {
                        hub.loginCallback.login(response);
                    }
                } else {
                    hub.loginCallback.login(response);
                }
            }
        }
        // Independent of the block above: a failed user still reaches altLoginCallback, with
        // status 0, when customLogin is set.
        if (KPAppData.getInstance().customLogin && CallbackHub.getInstance().altLoginCallback != null) {
            KPUserResponse response = new KPUserResponse();
            response.userModel = user;
            response.setStatus(user.success ? 1 : 0);
            CallbackHub.getInstance().altLoginCallback.login(response);
        }
    }

    /**
     * A body that is not valid JSON, or a success reply without a data object, is reported as a
     * failure with msg set and status 1, before any other callback runs.
     */
    public static void handleLoginResponse(String raw, KPHttpResultCallback callback) {
        KPUserModel user = new KPUserModel();
        try {
            JSONObject json = new JSONObject(raw);
            boolean ok = json.optBoolean("success");
            if (!ok) {
                user.msg = json.optString("errorMessage");
                // silent is true, so an F10001 here never clears pages or logs out; it goes to the
                // anti-addiction dialog like other codes, and E1122 still calls exitApp.
                user.errorCode = ErrorCodeHandler.checkErrorCode(json, true);
                if (user.errorCode.equalsIgnoreCase("E1123")) {
                    // Without a data object the existing retry settings in KPAppData stay as they
                    // were; either way the user is then reported by the notifyResult call below.
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        KPAppData.getInstance().isUseRetry = data.optBoolean("enable");
                        KPAppData.getInstance().retryMaxTime = data.optInt("maxTime");
                        JSONArray times = data.optJSONArray("time");
                        // The retry list is replaced on each E1123 response, not appended to; without
                        // a "time" array it is left empty.
                        KPAppData.getInstance().retryTimeList.clear();
                        for (int i = 0; times != null && i < times.length(); i++) {
                            KPAppData.getInstance().retryTimeList.add(times.optInt(i));
                        }
                    }
                } else if (user.errorCode.equalsIgnoreCase("E1146")) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        user.uid = data.optString("uid");
                        user.token = data.optString("token");
                    }
                    notifyResult(callback, user);
                    KPAppData.getInstance().setUserModel(user);
                    KPAppData.getInstance().resetLoginUIData();
                    PageNavigator.getInstance().showViewWithParams(BlacklistDialog.class, data);
                    return;
                }
                // Every other failure code, E1123 included, ends here with msg and errorCode set
                // and success never assigned.
                notifyResult(callback, user);
                return;
            }
            // Under org.json opt semantics, a missing string key reads as "", a missing number as
            // 0 and a missing boolean as false. A reply without a "data" object is a failure.
            JSONObject data = json.getJSONObject("data");
            String uid = data.optString("uid");
            String nickName = data.optString("nickName");
            String account = data.optString("account");
            int loginType = data.optInt("type");
            String token = data.optString("token");
            String accessToken = data.optString("thirdAccessToken");
            String psd = data.optString("password");
            String openId = data.optString("openId");
            int isRetain = data.optInt("isRetain");
            boolean isNew = data.optBoolean("isNewUserGame");
            // Only this path sets success to true; loginType comes from KPELoginType.getEnum on
            // the numeric type, which is 0 when absent.
            user.success = true;
            user.loginType = KPELoginType.getEnum(loginType);
            user.account = account;
            user.nickName = nickName;
            user.uid = uid;
            user.psd = psd;
            user.token = token;
            user.openId = openId;
            user.isRetention = isRetain;
            user.newUserGame = isNew;
            user.thirdAccessToken = accessToken;
            user.timestamp = KPStrUtil.timestamp10();
            JSONObject realInfo = data.optJSONObject("realInfo");
            // Without realInfo the four anti-addiction fields keep whatever KPUserModel starts
            // with, and those values then drive both the age filter in notifyResult and the CN
            // branch below.
            if (realInfo != null) {
                int timestamp = realInfo.optInt("timestamp");
                int remainTime = realInfo.optInt("remainTime");
                int ageRange = realInfo.optInt("ageRange");
                int age = realInfo.optInt("age");
                user.antiTimestamp = timestamp;
                user.remainTime = remainTime;
                user.ageRange = ageRange;
                user.age = age;
            }
            // Saving to history, calling getHistoryUser and setting the current user all happen
            // before notifyResult, so callbacks run after KPAppData already holds this user.
            UserHistoryStore.saveUser(KPUIUtil.getActivity(), user);
            KPAppData.getInstance().getHistoryUser(KPUIUtil.getActivity());
            KPAppData.getInstance().setUserModel(user);
            CallbackHub.getInstance().enabled = false;
            notifyResult(callback, user);
            // CN builds branch on ageRange: -1 opens RealNameDialog, 0 or more starts the
            // AntiAddictionManager check, and values below -1 start neither. The TapTap login and
            // the enterGame event run in every CN case.
            if (SdkConfigFlags.isCN) {
                if (user.ageRange == -1) {
                    SdkBootstrap.getInstance();
                    PageNavigator.getInstance().showView(RealNameDialog.class);
                } else if (user.ageRange > -1) {
                    if (AntiAddictionManager.instance == null) {
                        AntiAddictionManager.instance = new AntiAddictionManager();
                    }
                    AntiAddictionManager.instance.startRealNameCheck();
                }
                TapAchievementLogin.getInstance().loginTapTap();
                KPEventMgr.getInstance().enterGame();
            }
            // The register event is sent only for a first-time player, and before the login event.
            if (isNew) {
                KPEventMgr.getInstance().register(user.uid);
            }
            // uid here comes from optString, so it is a string, possibly empty, and the map always
            // gets a uid entry on this path.
            HashMap<String, String> params = new HashMap<>();
            if (user.uid != null) {
                params.put("uid", user.uid);
            }
            KPEventMgr.getInstance().login(params);

            // Debug builds only: if FlagState is not yet enabled, an action delayed by 2000 ms
            // enables it and shows a FloatWindow. Once that action has run, later logins schedule
            // no further window.
            if (KPAppData.getInstance().isDebug) {
                if (FlagState.instance == null) {
                    FlagState.instance = new FlagState();
                }
                if (!FlagState.instance.enabled) {
                    KPUIUtil.delay(2000, new ActionCallback() {
                        @Override
                        public void invoke() {
                            if (FlagState.instance == null) {
                                FlagState.instance = new FlagState();
                            }
                            FlagState.instance.enabled = true;
                            new FloatWindow().show();
                        }
                    });
                }
            }
            HeartbeatScheduler.getInstance().startHeartbeat(false);
            FeedbackPoller.getInstance().startPolling(false);
        } catch (JSONException e) {
            e.printStackTrace();
            // A fresh model is reported rather than user. Both throwing steps come before any
            // field is copied or any service starts, so no login state is stored on this path.
            KPUserModel failure = new KPUserModel();
            failure.success = false;
            failure.msg = "连接失败";
            failure.status = 1;
            notifyResult(callback, failure);
        }
    }
}
