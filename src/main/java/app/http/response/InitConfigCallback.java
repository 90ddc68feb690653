/*
 * Applies the remote game configuration and reports the outcome. onResponse parses the reply and
 * copies each optional provider section from "data" onto fields of KPAppData.getInstance(). It may
 * start the ad SDK by reflection, fires the app-start event, and finally reports an HttpBaseModel
 * to the stored callback. Sections are read in a fixed order, and where two sections write the
 * same field the later one wins. A failed reply reports its raw errorCode, and one specific code
 * also exits the app; a network failure reports a fixed code and message.
 */
package app.http.response;

import android.util.Log;

import com.kp.sdk.KPSDK;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPEventMgr;
import com.kp.sdk.mgr.GameConfigCallback;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;

import java.lang.reflect.Method;

import eltero.sdk.net.ApiClient.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件说明：游戏配置回调
 */

public final class InitConfigCallback implements ApiCallback {
    /**
     * Typed as the general result callback; the GameConfigCallback passed in is stored here and
     * receives the model built by each onResponse or onFailure call.
     */
    public final KPHttpResultCallback callback;
    /**
     * Stored at construction but not read anywhere in this class.
     */
    public final InitConfigOwner configOwner;

    public InitConfigCallback(InitConfigOwner owner, GameConfigCallback callback) {
        this.configOwner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        HttpBaseModel baseModel = new HttpBaseModel();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // An absent or non-boolean "success" defaults to false, sending the reply down the
            // error branch.
            boolean success = jsonObject.optBoolean("success", false);
            if (!success) {
                // The raw errorCode string is used here, not ErrorCodeHandler; an absent key gives
                // an empty string.
                String errorCode = jsonObject.optString("errorCode");
                // Because of the isEmpty guard and the case-insensitive match, only this one code,
                // in any letter case, triggers the exit, and exitApp runs before the callback is
                // invoked.
                if (!KPStrUtil.isEmpty(errorCode) && "E1122".equalsIgnoreCase(errorCode)) {
                    KPSDK.exitApp();
                }
                baseModel.errorCode = errorCode;
                if (callback != null) {
                    callback.result(baseModel);
                }
            } else {
                baseModel.success = success;

                // optJSONObject returns null instead of throwing, so a successful reply without
                // "data" skips all configuration and the app-start event but still reports
                // success.
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null) {
                    //获取支付宝配置信息
                    JSONObject aLiObject = dataObject.optJSONObject("ali");
                    //获取微信配置信息
                    JSONObject weChatObject = dataObject.optJSONObject("wechat");
                    //获取QQ配置信息
                    JSONObject qqObject = dataObject.optJSONObject("qq");
                    //获取TapTap配置信息
                    JSONObject tapTapObject = dataObject.optJSONObject("taptap");
                    //获取Facebook配置信息
                    JSONObject faceBookObject = dataObject.optJSONObject("facebook");
                    //获取谷歌配置信息
                    JSONObject googleObject = dataObject.optJSONObject("google");
                    // Falls back to the alternate "goolge" key only when "google" is absent or not
                    // an object.
                    if (googleObject == null) {
                        googleObject = dataObject.optJSONObject("goolge");
                    }
                    //获取登录类型配置信息
                    JSONArray loginArray = dataObject.optJSONArray("loginType");
                    //获取隐私协议配置信息
                    JSONObject linkObject = dataObject.optJSONObject("link");

                    // Ad and analytics sections; each is null when absent, and its block below is
                    // then skipped, leaving earlier values in KPAppData untouched.
                    JSONObject ironSource = dataObject.optJSONObject("ironsource");
                    JSONObject csj = dataObject.optJSONObject("csj");
                    JSONObject singular = dataObject.optJSONObject("singular");
                    JSONObject adjust = dataObject.optJSONObject("adjust");
                    JSONObject gravity = dataObject.optJSONObject("gravity");
                    JSONObject bdObj = dataObject.optJSONObject("bd");
                    JSONObject gdtObj = dataObject.optJSONObject("gdt");
                    JSONObject firebaseAnalytics = dataObject.optJSONObject("firebase");

                    //获取登录重试配置信息
                    JSONObject retryObject = dataObject.optJSONObject("loginRetry");

                    //获取敏感词配置信息
                    JSONObject wordObject = dataObject.optJSONObject("sensitiveWord");

                    // Unlike the sections, these two are written unconditionally, so a missing key
                    // overwrites any earlier value with an empty string.
                    KPAppData.getInstance().feedbackUrl = dataObject.optString("kefuUrl");
                    KPAppData.getInstance().userCenterUrl = dataObject.optString("userCenterUrl");

                    //支付宝
                    if (aLiObject != null) {
                        //支付宝验证设置
                        JSONObject aLiAuthObject = aLiObject.optJSONObject("auth");
                        if (aLiAuthObject != null) {
                            // Set only when both "ali" and its "auth" object exist.
                            KPAppData.getInstance().aliAuthSecret = aLiAuthObject.optString("secret");
                        }
                    }
                    //微信
                    if (weChatObject != null) {
                        JSONObject weChatAuthObject = weChatObject.optJSONObject("auth");//微信验证设置
                        if (weChatAuthObject != null) {
                            KPAppData.getInstance().wxAppID = weChatAuthObject.optString("appId");
                        }
                    }
                    //QQ
                    if (qqObject != null) {
                        JSONObject qQAuthObject = qqObject.optJSONObject("auth");//QQ验证设置
                        if (qQAuthObject != null) {
                            KPAppData.getInstance().qqAppID = qQAuthObject.optString("appId");
                        }
                    }
                    //TapTap
                    if (tapTapObject != null) {
                        JSONObject tapTapAuthObject = tapTapObject.optJSONObject("auth");//TapTap验证设置
                        //广告属性
                        JSONObject tapTapAdObject = tapTapObject.optJSONObject("ad");
                        // Auth values are written first so the "ad" block below can override them.
                        if (tapTapAuthObject != null) {
                            KPAppData.getInstance().tapClientId = tapTapAuthObject.optString("clientId");
                            KPAppData.getInstance().tapClientToken = tapTapAuthObject.optString("clientToken");
                            KPAppData.getInstance().tapServerUrl = tapTapAuthObject.optString("serverUrl");
                        }
                        if (tapTapAdObject != null) {
                            // has() guards each override, so an "ad" object lacking a key keeps
                            // the auth value instead of blanking it; for example, auth clientId
                            // "a" with ad {"isUseTap":true} leaves "a".
                            if (tapTapAdObject.has("clientId"))
                                KPAppData.getInstance().tapClientId = tapTapAdObject.optString("clientId");
                            if (tapTapAdObject.has("clientToken"))
                                KPAppData.getInstance().tapClientToken = tapTapAdObject.optString("clientToken");
                            if (tapTapAdObject.has("serverUrl"))
                                KPAppData.getInstance().tapServerUrl = tapTapAdObject.optString("serverUrl");
                            // Written whenever "ad" exists; a missing isUseTap sets the flag
                            // false.
                            KPAppData.getInstance().isUseTapDb = tapTapAdObject.optBoolean("isUseTap");
                        }

                    }

                    //Facebook
                    if (faceBookObject != null) {
                        JSONObject facebookAuthObject = faceBookObject.optJSONObject("auth");//Facebook验证设置
                        if (facebookAuthObject != null) {

                            // Each optString yields empty for a missing key, so a partial auth
                            // object clears the other Facebook fields.
                            KPAppData.getInstance().fbAppId = facebookAuthObject.optString("facebookAppId");//Facebook appId
                            KPAppData.getInstance().fbLoginProtocolScheme = facebookAuthObject.optString("fbLoginProtocolScheme");
                            KPAppData.getInstance().fbClientToken = facebookAuthObject.optString("facebookClientToken");//Facebook clientToken
                            KPAppData.getInstance().fbPermission = facebookAuthObject.optString("facebookPermission");//Facebook permission
                        }
                    }

                    //Google
                    if (googleObject != null) {
                        JSONObject googleAuthObject = googleObject.optJSONObject("auth");//Google验证设置
                        if (googleAuthObject != null) {
                            KPAppData.getInstance().googleClientId = googleAuthObject.optString("clientId");//Google clientId
                        }
                    }

                    //获取登录类型
                    if (loginArray != null) {
                        // Cleared only when "loginType" is present, so an absent array keeps the
                        // previous list while an empty array empties it.
                        KPAppData.getInstance().loginTypes.clear();

                        for (int i = 0; i < loginArray.length(); i++) {
                            // optInt returns 0 for non-numeric entries, so such entries are still
                            // mapped through KPELoginType.getEnum with 0.
                            int loginType = loginArray.optInt(i);
                            KPAppData.getInstance().loginTypes.add(KPELoginType.getEnum(loginType));
                        }
                    }

                    //Link信息
                    String privacyPolicy = "", userAgreement = "";
                    // Starting from empty strings lets both a missing "link" object and blank
                    // fields fall through to the defaults below.
                    if (linkObject != null) {
                        privacyPolicy = linkObject.optString("privacyPolicy"); //用户隐私协议
                        userAgreement = linkObject.optString("userAgreement");//用户协议
                    }
                    // Values that KPStrUtil.emptyStr reports as empty are replaced by fixed
                    // default links before both are passed together to setPrivacy.
                    privacyPolicy = KPStrUtil.emptyStr(privacyPolicy) ? "https://publisher.example/privacy-policy.html" : privacyPolicy;
                    userAgreement = KPStrUtil.emptyStr(userAgreement) ? "https://publisher.example/user-agreement.html" : userAgreement;
                    KPAppData.getInstance().setPrivacy(privacyPolicy, userAgreement);

                    //获取登录重试配置信息
                    if (retryObject != null) {
                        // optBoolean and optInt default to false and 0 for missing keys, so a bare
                        // "loginRetry" {} disables retry with a maximum of 0.
                        KPAppData.getInstance().isUseRetry = retryObject.optBoolean("enable");//是否使用重试机制
                        KPAppData.getInstance().retryMaxTime = retryObject.optInt("maxTime");//最大重试次数

                        //获取登录重试时间
                        JSONArray retryArray = retryObject.optJSONArray("time");
                        // Rebuilt from scratch, so "time" replaces the earlier delays rather than
                        // adding to them; without a "time" array the list is left empty.
                        KPAppData.getInstance().retryTimeList.clear();
                        for (int i = 0; retryArray != null && i < retryArray.length(); i++) {
                            KPAppData.getInstance().retryTimeList.add(retryArray.optInt(i));
                        }
                    }

                    //获取敏感词配置
                    if (wordObject != null) {
                        // A missing url or checkType becomes an empty string and 0.
                        KPAppData.getInstance().sensitiveJsonUrl = wordObject.optString("url");
                        KPAppData.getInstance().sensitiveCheckType = wordObject.optInt("checkType");
                    }

                    //IronSource广告
                    if (ironSource != null) {
                        // Both IronSource and the csj block below write isUseAd, and csj runs
                        // second. When both sections exist its isUse value decides: ironsource
                        // isUseAd true with csj isUse false ends false.
                        KPAppData.getInstance().isUseAd = ironSource.optBoolean("isUseAd");//是否使用广告
                        KPAppData.getInstance().ironSourceAppKey = ironSource.optString("appKey");//appKey
                        KPAppData.getInstance().ironSourcePlacementName = ironSource.optString("placementName");//placementName
                    }
                    //穿山甲广告
                    if (csj != null) {
                        KPAppData.getInstance().isUseAd = csj.optBoolean("isUse");//是否使用广告
                        KPAppData.getInstance().gromoreAppId = csj.optString("appId");//穿山甲广告ID
                        KPAppData.getInstance().gromoreRewardId = csj.optString("rewardId");
                        KPAppData.getInstance().gromorePlacementName = csj.optString("placementName");//placementName
                    }

                    // Checked after both ad sections, so it also sees an isUseAd left from an
                    // earlier configuration when neither section is present.
                    if (KPAppData.getInstance().isUseAd) {
                        //初始化广告
                        try {
                            // Loads the ad SDK class by name and calls its static no-argument
                            // initAdConfig; invoking with a null target works only for a static
                            // method.
                            Class<?> adClass = Class.forName("com.kp.ad.KPADSDK");
                            Log.i("KPSDK", "广告配置初始化处理");
                            Method method = adClass.getDeclaredMethod("initAdConfig");
                            // setAccessible lets the call reach the method even if it is not
                            // public.
                            method.setAccessible(true);
                            method.invoke(null);
                        } catch (Exception e) {
                            // Any failure, including the class being absent from the build, is
                            // logged and swallowed so configuration continues.
                            Log.i("KPSDK", "有广告配置，但是没加载广告SDK");
                            e.printStackTrace();
                        }
                    }

                    //Singular
                    if (singular != null) {
                        boolean isUseSingular, isSendSandboxOrder;
                        String singularKey, singularSecret;

                        isUseSingular = singular.optBoolean("isUseSingular");
                        isSendSandboxOrder = singular.optBoolean("isSendSandboxOrder");
                        singularKey = singular.optString("singularKey");
                        singularSecret = singular.optString("singularSecret");

                        // All four Singular values are passed in one call; missing keys arrive as
                        // false or empty strings.
                        KPAppData.getInstance().setSingularData(isUseSingular, isSendSandboxOrder, singularKey, singularSecret);
                    }
                    //Adjust
                    if (adjust != null) {
                        boolean isUse = adjust.optBoolean("isUse");
                        String appToken = adjust.optString("appToken");
                        KPAppData.getInstance().setAdjustData(isUse, appToken);
                    }

                    //Gravity
                    if (gravity != null) {
                        String geAccessToken = gravity.optString("accessToken");
                        //是否使用
                        boolean isUseGE = gravity.optBoolean("isUse");

                        // Both fields are overwritten whenever "gravity" exists, with an empty
                        // token or false for missing keys.
                        KPAppData.getInstance().geAccessToken = geAccessToken;
                        KPAppData.getInstance().isUseGE = isUseGE;
                    }

                    if (bdObj != null) {
                        KPAppData.getInstance().bdAppId = bdObj.optString("appId");
                        KPAppData.getInstance().isUseBd = bdObj.optBoolean("isUseBd");
                        // isSendSandboxOrder is written by both "bd" and "gdt"; the gdt block runs
                        // later, so it wins when both are present.
                        KPAppData.getInstance().isSendSandboxOrder = bdObj.optBoolean("isSendSandboxOrder");
                    }

                    //腾讯广告
                    if (gdtObj != null) {
                        KPAppData.getInstance().gdtAppId = gdtObj.optString("appId");
                        KPAppData.getInstance().gdtSecretKey = gdtObj.optString("secretKey");
                        KPAppData.getInstance().isUseGdt = gdtObj.optBoolean("isUseGdt");
                        KPAppData.getInstance().isSendSandboxOrder = gdtObj.optBoolean("isSendSandboxOrder");
                    }

                    //firebase
                    if (firebaseAnalytics != null) {
                        // A missing isUseFirebase sets the flag to false.
                        KPAppData.getInstance().isUseFirebaseAnalytics = firebaseAnalytics.optBoolean("isUseFirebase");
                    }


                    //游戏启动
                    KPEventMgr.getInstance().eventAppStart();
                }

                // Reached for every successful reply, with or without "data", after all
                // configuration has been applied.
                if (callback != null) {
                    callback.result(baseModel);
                }
            }
        } catch (JSONException e) {
            // Malformed reply text lands here, and the callback gets a fresh, unfilled model with
            // no code or message.
            e.printStackTrace();
            HttpBaseModel errorModel = new HttpBaseModel();
            if (callback != null) {
                callback.result(errorModel);
            }
        }
    }

    @Override
    public void onFailure() {
        //网络连接失败
        HttpBaseModel baseModel = new HttpBaseModel();
        // Unlike the other callbacks in this package, network failure here carries a fixed code
        // and message for the receiver.
        baseModel.errorCode = "F-100";
        baseModel.msg = "网络连接失败。";
        if (callback != null) {
            callback.result(baseModel);
        }
    }
}
