/*
 * Applies the init-configuration reply to the shared KPCombineAppData singleton, then reports a
 * BaseResult to the caller. On success, the data object supplies the login types, privacy and
 * agreement links with built-in fallbacks, login-retry settings, a sensitive-word list URL that is
 * loaded at once, a feedback URL, and a reward ad config chosen from several channel objects. That
 * ad config goes to InitConfigRequest.applyAdConfig before the app-start event fires, and the
 * caller's callback runs after all of these updates. Failures go through
 * InitConfigRequest.notifyFailure.
 */
package dorvilin;

import com.kp.base.sdk.constant.LanviLorLoginType;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.KPCombineSDK;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.mgr.KPCombineEventMgr;
import com.kp.combine.sdk.model.KPCombineAppData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kpcombinemodel.BaseResult;
import kpcombinenet.HttpClient;
import kpcombinesensitive.SensitiveWordLoader;

public class InitConfigCallback implements HttpClient.Callback {
    public final InitConfigRequest owner;
    public final KPHttpResultCallback callback;

    @Override
    public void onResponse(String res) {
        BaseResult result = new BaseResult();
        try {
            JSONObject obj = new JSONObject(res);
            boolean success = obj.optBoolean("success", false);
            if (!success) {
                // This handler uses the reply's raw errorCode string and does not call
                // ErrorMessageParser.
                String errorCode = obj.optString("errorCode");
                // A code of E1122, matched ignoring case, exits the app; the failure is still
                // reported to notifyFailure afterwards.
                if (!KPStrUtil.isEmpty(errorCode) && "E1122".equalsIgnoreCase(errorCode)) {
                    KPCombineSDK.exitApp();
                }
                result.errorCode = errorCode;
                InitConfigRequest.notifyFailure(owner, this.callback, result);
                return;
            }
            result.success = success;
            // optJSONObject tolerates a missing data object: in that case nothing on the singleton
            // changes, but the callback still receives a success result.
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                JSONObject aliObj = dataObj.optJSONObject("ali");
                JSONObject wechatObj = dataObj.optJSONObject("wechat");
                JSONObject qqObj = dataObj.optJSONObject("qq");
                JSONObject taptapObj = dataObj.optJSONObject("taptap");
                JSONObject facebookObj = dataObj.optJSONObject("facebook");
                JSONObject googleObj = dataObj.optJSONObject("google");
                if (googleObj == null) {
                    // When there is no google object, the object under the key goolge is used
                    // instead.
                    googleObj = dataObj.optJSONObject("goolge");
                }
                JSONArray loginTypes = dataObj.optJSONArray("loginType");
                JSONObject linkObj = dataObj.optJSONObject("link");
                JSONObject singularObj = dataObj.optJSONObject("singular");
                JSONObject gdtObj = dataObj.optJSONObject("gdt");
                JSONObject baiduObj = dataObj.optJSONObject("bd");
                JSONObject firebaseObj = dataObj.optJSONObject("firebase");
                JSONObject loginRetry = dataObj.optJSONObject("loginRetry");
                JSONObject sensitiveWord = dataObj.optJSONObject("sensitiveWord");
                // kefuUrl is written whenever data exists, so the earlier feedback URL is
                // overwritten even when the key is missing.
                KPCombineAppData.getInstance().feedbackUrl = dataObj.optString("kefuUrl");
                JSONObject ironSourceObj = dataObj.optJSONObject("ironsource");
                JSONObject huaweiObj = dataObj.optJSONObject("huawei");
                JSONObject oppoObj = dataObj.optJSONObject("oppo");
                JSONObject xiaomiObj = dataObj.optJSONObject("xiaomi");
                JSONObject honorObj = dataObj.optJSONObject("honor");
                JSONObject vivoObj = dataObj.optJSONObject("vivo");
                JSONObject m4399Obj = dataObj.optJSONObject("m4399");
                JSONObject yybObj = dataObj.optJSONObject("yyb");
                JSONObject biliObj = dataObj.optJSONObject("bilibili");
                JSONObject jiuyouObj = dataObj.optJSONObject("jiuyou");
                JSONObject csjObj = dataObj.optJSONObject("csj");

                if (loginTypes != null) {
                    // The list is cleared only when loginType is present, so an absent key keeps
                    // the earlier types. Otherwise each integer is mapped through
                    // LanviLorLoginType.getEnum and added in server order.
                    KPCombineAppData.getInstance().loginTypes.clear();
                    for (int i = 0; i < loginTypes.length(); i++) {
                        KPCombineAppData.getInstance()
                            .loginTypes
                            .add(LanviLorLoginType.getEnum(loginTypes.optInt(i)));
                    }
                }

                String privacy = "";
                String userAgreement = "";
                if (linkObj != null) {
                    privacy = linkObj.optString("privacyPolicy");
                    userAgreement = linkObj.optString("userAgreement");
                }

                // Each link falls back to a built-in default when the link object is missing or
                // KPStrUtil.emptyStr reports the value as empty, so setPrivacy always receives
                // both values.
                if (KPStrUtil.emptyStr(privacy)) {
                    privacy = "https://vendor.example/privacy-policy.html";
                }
                if (KPStrUtil.emptyStr(userAgreement)) {
                    userAgreement = "https://vendor.example/user-agreement.html";
                }

                KPCombineAppData.getInstance().setPrivacy(privacy, userAgreement);

                // Without "loginRetry", the earlier retry settings stay in place. With it, the
                // retry list is cleared and rebuilt in server order, empty when "time" is absent.
                if (loginRetry != null) {
                    KPCombineAppData.getInstance().isUseRetry = loginRetry.optBoolean("enable");
                    // maxTime becomes 0 through optInt when the key is absent.
                    KPCombineAppData.getInstance().retryMaxTime = loginRetry.optInt("maxTime");
                    JSONArray time = loginRetry.optJSONArray("time");
                    KPCombineAppData.getInstance().retryTimeList.clear();
                    // An entry in time that is not an integer becomes 0 through optInt instead of
                    // failing the parse.
                    for (int i = 0; time != null && i < time.length(); i++) {
                        KPCombineAppData.getInstance().retryTimeList.add(time.optInt(i));
                    }
                }
                if (sensitiveWord != null) {
                    KPCombineAppData.getInstance().sensitiveJsonUrl = sensitiveWord.optString("url");
                    KPCombineAppData.getInstance().sensitiveCheckType = sensitiveWord.optInt("checkType");
                    // The loader is given the URL that was just stored, so sensitiveJsonUrl is
                    // already set when loading starts.
                    SensitiveWordLoader.load(KPCombineAppData.getInstance().sensitiveJsonUrl);
                }

                // the last channel whose "ad" config has a rewardId wins
                JSONObject adJson = null;
                // Channels are checked in the order huawei, oppo, xiaomi, honor, vivo, m4399, yyb,
                // bilibili, jiuyou. For example, if huawei and vivo both have an ad object with a
                // non-empty rewardId, vivo's is kept because it is checked later. Huawei, checked
                // first, sets adJson to null when its ad object fails the test.
                if (huaweiObj != null) {
                    adJson = huaweiObj.optJSONObject("ad");
                    adJson = adJson != null && !KPStrUtil.isEmpty(adJson.optString("rewardId")) ? adJson : null;
                }
                if (oppoObj != null) {
                    JSONObject adJson2 = oppoObj.optJSONObject("ad");
                    if (adJson2 != null && !KPStrUtil.isEmpty(adJson2.optString("rewardId"))) {
                        adJson = adJson2;
                    }
                }
                if (xiaomiObj != null) {
                    JSONObject adJson2 = xiaomiObj.optJSONObject("ad");
                    if (adJson2 != null && !KPStrUtil.isEmpty(adJson2.optString("rewardId"))) {
                        adJson = adJson2;
                    }
                }
                if (honorObj != null) {
                    JSONObject adJson2 = honorObj.optJSONObject("ad");
                    if (adJson2 != null && !KPStrUtil.isEmpty(adJson2.optString("rewardId"))) {
                        adJson = adJson2;
                    }
                }
                if (vivoObj != null) {
                    JSONObject adJson2 = vivoObj.optJSONObject("ad");
                    if (adJson2 != null && !KPStrUtil.isEmpty(adJson2.optString("rewardId"))) {
                        adJson = adJson2;
                    }
                }
                if (m4399Obj != null) {
                    JSONObject adJson2 = m4399Obj.optJSONObject("ad");
                    if (adJson2 != null && !KPStrUtil.isEmpty(adJson2.optString("rewardId"))) {
                        adJson = adJson2;
                    }
                }
                if (yybObj != null) {
                    JSONObject adJson2 = yybObj.optJSONObject("ad");
                    if (adJson2 != null && !KPStrUtil.isEmpty(adJson2.optString("rewardId"))) {
                        adJson = adJson2;
                    }
                }
                if (biliObj != null) {
                    JSONObject adJson2 = biliObj.optJSONObject("ad");
                    if (adJson2 != null && !KPStrUtil.isEmpty(adJson2.optString("rewardId"))) {
                        adJson = adJson2;
                    }
                }
                if (jiuyouObj != null) {
                    JSONObject adJson2 = jiuyouObj.optJSONObject("ad");
                    if (adJson2 != null && !KPStrUtil.isEmpty(adJson2.optString("rewardId"))) {
                        adJson = adJson2;
                    }
                }
                // csj carries its rewardId directly; without one the channel ad config is used
                if (csjObj == null || KPStrUtil.isEmpty(csjObj.optString("rewardId"))) {
                    // adJson is still null when no channel qualified, and in that case
                    // applyAdConfig receives null.
                    csjObj = adJson;
                }
                // Ad setup runs before the app-start event, and both run before the caller's
                // callback.
                InitConfigRequest.applyAdConfig(owner, csjObj);
                KPCombineEventMgr.getInstance().eventAppStart();
            }

            if (this.callback != null) {
                this.callback.result(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON parse error passes a null result here, while a network error passes a
            // BaseResult carrying an error code and message.
            InitConfigRequest.notifyFailure(owner, this.callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        // A fresh result is built so that the caller receives code F-100 and a fixed message even
        // though no reply arrived.
        BaseResult result = new BaseResult();
        result.errorCode = "F-100";
        result.message = "网络连接失败。";
        InitConfigRequest.notifyFailure(owner, this.callback, result);
    }

    public InitConfigCallback(InitConfigRequest owner, KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
