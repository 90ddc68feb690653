package com.kp.combine.sdk.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import com.kp.base.sdk.constant.LanviLorAgreementType;
import com.kp.base.sdk.constant.LanviLorLanguage;
import com.kp.base.sdk.constant.LanviLorLoginType;
import com.kp.base.sdk.constant.LanviLorNetType;
import com.kp.base.sdk.constant.LanviLorRegionType;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineChannelConfig;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.utils.KPMD5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import kpcombineg.LoginResult;
import kpcombines.SpUtil;

/**
 * The combine side's shared state: the channel settings, the device and app facts sent with every
 * request, the game config from the server, the logged-in player and the login history.
 */
public final class KPCombineAppData {
    public static KPCombineAppData instance;

    // Channel settings (assets/channel.json)
    public KPCombineChannelConfig adapterConfig;
    /** The channel sent with every request; HttpHelper needs it set before the first request. */
    public KPCombineChannelConfig channel;
    public String appID;
    public String appKey;
    public boolean isDebug;
    public LanviLorNetType netType = LanviLorNetType.Production;
    public LanviLorLanguage language = LanviLorLanguage.CN;
    /** Region sent with requests; HttpHelper falls back to CN or HW while it is null. */
    public LanviLorRegionType region;

    // Device and app facts, filled by deviceData
    public String appName;
    public String packageName;
    public String gameVersion;
    public int gameVersionCode;
    public String apkSign;
    public String deviceID;
    public String androidID;
    public String oaid = "";
    public String osVersion;
    public int osSDKVersion;
    public String deviceModel;
    public String manufacturer;
    public String brand;
    public String systemLang;
    public String countryCode;
    public String platform = "android";
    public String platformType = "1";

    // State of the SDK's flows
    public boolean isSDKInit;
    public boolean isInitPrivacy;
    public boolean isLogin;
    public boolean isLoginUIShow;
    public boolean isShowLoginCloseBtn;
    public boolean customLogin;
    public boolean isPayUseSDKLoading;
    public boolean needAnti;
    /** The remaining-play-time notice has been shown. */
    public boolean isRemainTime;
    public boolean userSDKDeleteAccount;
    /** Players younger than this may not play (LoginResultHandler, AgeCheckListener). */
    public int ageLimit = 8;
    public LanviLorRegionType payRegion;
    public long payAgeRange;
    public String teDistinctId;

    // Agreements
    public KPCombineAgreementModel privacyAgreementModel;
    public KPCombineAgreementModel termsOfServiceAgreementModel;

    // Player
    public KPCombineUserModel userModel;
    public KPCombineRoleModel roleModel;
    public ArrayList<KPCombineUserModel> userHistoryList = new ArrayList<>();

    // Game config from the server
    public String feedbackUrl;
    public ArrayList<LanviLorLoginType> loginTypes = new ArrayList<>();
    public boolean isUseRetry;
    public int retryMaxTime;
    public ArrayList<Integer> retryTimeList = new ArrayList<>();
    public String sensitiveJsonUrl;
    public int sensitiveCheckType;

    public static KPCombineAppData getInstance() {
        if (instance == null) {
            instance = new KPCombineAppData();
        }
        return instance;
    }

    /**
     * Reads the device and app facts and loads the login history.
     */
    public void deviceData(Context context) {
        packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            appName = String.valueOf(context.getApplicationInfo().loadLabel(pm));
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            gameVersion = info.versionName;
            gameVersionCode = info.versionCode;
            Signature[] signs = info.signatures;
            if (signs != null && signs.length > 0) {
                apkSign = KPMD5.md5(signs[0].toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceID = androidID;
        osVersion = Build.VERSION.RELEASE;
        osSDKVersion = Build.VERSION.SDK_INT;
        deviceModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        brand = Build.BRAND;
        systemLang = Locale.getDefault().getLanguage();
        countryCode = Locale.getDefault().getCountry();
        getHistoryUser(context);
    }

    /**
     * Only the CN build gets anti-addiction, and only once the game asked for it (KPCombineSDK.anti).
     */
    public boolean isUseAnti() {
        return needAnti;
    }

    public void setLanguage(LanviLorLanguage lang) {
        language = lang;
    }

    /**
     * Agreement links from the game config replace the links of the privacy and terms models.
     */
    public void setPrivacy(String privacyUrl, String termsUrl) {
        if (privacyAgreementModel == null) {
            privacyAgreementModel = new KPCombineAgreementModel();
            privacyAgreementModel.type = LanviLorAgreementType.PRIVACY_POLICY;
        }
        privacyAgreementModel.url = privacyUrl;
        if (termsOfServiceAgreementModel == null) {
            termsOfServiceAgreementModel = new KPCombineAgreementModel();
            termsOfServiceAgreementModel.type = LanviLorAgreementType.TERMS_OF_SERVICE;
        }
        termsOfServiceAgreementModel.url = termsUrl;
    }

    public void setRoleModel(KPCombineRoleModel role) {
        roleModel = role;
    }

    /**
     * Stores the player of a successful login and marks the SDK logged in.
     */
    public void setUserModel(KPCombineUserModel user) {
        userModel = user;
        isLogin = user != null;
    }

    /**
     * Forgets the logged-in player, before a new login or after a logout; the history stays.
     */
    public void resetData() {
        userModel = null;
        isLogin = false;
    }

    /**
     * The login UI has closed, so the next login call may open it again.
     */
    public void resetLoginUIData() {
        isLoginUIShow = false;
    }

    /**
     * Reloads userHistoryList from the accounts PrefsUtil.saveUserModel stored, newest login first.
     */
    public void getHistoryUser(Context context) {
        ArrayList<KPCombineUserModel> list = new ArrayList<>();
        String saved = SpUtil.getString(context, "SharedPreferences_User_Model", "");
        if (saved != null && saved.length() > 0) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    KPCombineUserModel user = new KPCombineUserModel();
                    user.loginType = LanviLorLoginType.getEnum(object.optInt("loginType"));
                    user.uid = object.optString("uid");
                    user.account = object.optString("account");
                    user.nickName = object.optString("nickName");
                    user.psd = object.optString("psd");
                    user.token = object.optString("token");
                    user.timestamp = object.optInt("timestamp");
                    user.ageRange = object.optInt("ageRange");
                    list.add(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(list, (a, b) -> Integer.compare(b.timestamp, a.timestamp));
        userHistoryList.clear();
        userHistoryList.addAll(list);
    }

    /**
     * The user model of a parsed login reply.
     */
    public static KPCombineUserModel fromHttpUserModel(LoginResult result) {
        KPCombineUserModel user = new KPCombineUserModel();
        user.success = result.success;
        user.errorCode = result.errorCode;
        user.errorMessage = result.errorMessage;
        user.uid = result.uid;
        user.token = result.token;
        user.account = result.account;
        user.nickName = result.nickName;
        user.psd = result.password;
        user.openId = result.openId;
        user.loginType = result.loginType;
        user.isRetention = result.isRetain;
        user.newUserGame = result.isNewUserGame;
        user.timestamp = result.loginTime;
        user.antiTimestamp = result.antiTimestamp;
        user.remainTime = result.remainTime;
        user.ageRange = result.ageRange;
        user.age = result.age;
        return user;
    }
}
