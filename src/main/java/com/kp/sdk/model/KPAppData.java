package com.kp.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.kp.sdk.constant.KPEAgreementType;
import com.kp.sdk.constant.KPELanguage;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.constant.KPENetType;
import com.kp.sdk.constant.KPERegionType;
import com.kp.sdk.utils.DeviceID;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.PrefsUtil;
import com.kp.sdk.utils.SignatureUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tortetro.core.UserTimestampComparator;

/**
 * The KP SDK's shared state: the init settings, device and app facts sent with every request,
 * the game config from the server, the logged-in user and the login history.
 */
public final class KPAppData {
    public static KPAppData instance;

    // Settings from KPSDK.init
    public KPSDKConfig config;
    public KPChannelModel channelModel;
    public String appID;
    public String appKey;
    public String channel;
    public KPENetType netType = KPENetType.Production;
    public int orientation;
    public boolean isDebug;
    public KPELanguage language = LanguageUtil.getLanguage();
    /** Region sent with requests; PostRequest falls back to CN or HW while it is null. */
    public KPERegionType region;

    // Device and app facts, filled by init
    public String deviceID;
    public String androidID;
    public String oaid = "";
    public String oaidNew = "";
    public String advertisingID;
    public String apkSign;
    public String packageName;
    public String gameVersion;
    public int gameVersionCode;
    public String osVersion;
    public int osSDKVersion;
    public String deviceModel;
    public String manufacturer;
    public String brand;
    public String systemLang;
    public String countryCode;
    public String platform = "android";
    public int platformType = 1;
    /** True until the app has run init once. */
    public boolean firstLaunch;

    // State of the SDK's flows
    public boolean isSDKInit;
    public boolean isInitPrivacy;
    public boolean isLogin;
    public boolean isLoginUIShow;
    public boolean isShowLoginCloseBtn;
    public boolean customLogin;
    public boolean isPayUseSDKLoading;
    public boolean needAnti;
    public boolean userSDKDeleteAccount;
    public boolean douYinChannel;
    public boolean useTapAchievement;
    public KPELoginType oneLoginType;
    public KPERegionType payRegion;
    public long payAgeRange;
    public String teUserId;
    public String teDistinctId;

    // Agreements
    public KPAgreementModel privacyAgreementModel;
    public KPAgreementModel termsOfServiceAgreementModel;
    public KPAgreementModel childAgreementModel;

    // Player
    public KPUserModel userModel;
    public KPRoleModel roleModel;
    public ArrayList<KPUserModel> userHistoryList = new ArrayList<>();

    // Game config from the server
    public String feedbackUrl;
    public String userCenterUrl;
    public ArrayList<KPELoginType> loginTypes = new ArrayList<>();
    public boolean isUseRetry;
    public int retryMaxTime;
    public ArrayList<Integer> retryTimeList = new ArrayList<>();
    public String sensitiveJsonUrl;
    public int sensitiveCheckType;
    public Map<String, KPProductModel> cnProducts = new HashMap<>();
    public String aliAuthSecret;
    public String wxAppID;
    public String qqAppID;
    public String tapClientId;
    public String tapClientToken;
    public String tapServerUrl;
    public boolean isUseTapDb;
    public String fbAppId;
    public String fbLoginProtocolScheme;
    public String fbClientToken;
    public String fbPermission;
    public String googleClientId;
    public boolean isUseAd;
    public String ironSourceAppKey;
    public String ironSourcePlacementName;
    public String gromoreAppId;
    public String gromoreRewardId;
    public String gromorePlacementName;
    public boolean isUseSingular;
    public boolean isSendSandboxOrder;
    public String singularKey;
    public String singularSecret;
    public boolean isUseAdjust;
    public String adjustAppToken;
    public String geAccessToken;
    public boolean isUseGE;
    public String bdAppId;
    public boolean isUseBd;
    public String gdtAppId;
    public String gdtSecretKey;
    public boolean isUseGdt;
    public boolean isUseFirebaseAnalytics;

    public static KPAppData getInstance() {
        if (instance == null) {
            instance = new KPAppData();
        }
        return instance;
    }

    /**
     * Reads the device and app facts, marks the first launch and loads the login history.
     */
    public void init(Context context) {
        deviceID = DeviceID.getDeviceId(context);
        androidID = DeviceID.getAndroidId(context);
        apkSign = SignatureUtil.getSignatureMd5();
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            gameVersion = info.versionName;
            gameVersionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        osVersion = Build.VERSION.RELEASE;
        osSDKVersion = Build.VERSION.SDK_INT;
        deviceModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        brand = Build.BRAND;
        systemLang = Locale.getDefault().getLanguage();
        countryCode = Locale.getDefault().getCountry();

        SharedPreferences prefs = context.getSharedPreferences(
                PrefsUtil.getPrefsName(context, "SharedPreferences_Has_Launch"), Context.MODE_PRIVATE);
        firstLaunch = prefs.getLong("SharedPreferences_Has_Launch", 0L) == 0L;
        PrefsUtil.setHasLaunched(context);

        getHistoryUser(context);
    }

    /**
     * Takes over the settings of KPSDK.init.
     */
    public void sdkConfig(KPSDKConfig kpConfig) {
        config = kpConfig;
        appID = kpConfig.getAppId();
        appKey = kpConfig.getAppKey();
        channel = kpConfig.getChannel();
        netType = kpConfig.getNetType();
        orientation = kpConfig.getOrientation();
    }

    /**
     * The game config has loaded.
     */
    public void initSuccess() {
        isSDKInit = true;
    }

    /**
     * Called when the permissions were set up before; the KP SDK has no permission callback to
     * notify, so nothing more happens.
     */
    public void handlePermissionCallback() {
    }

    public void setLanguage(KPELanguage lang) {
        language = lang;
        LanguageUtil.currentLanguage = lang;
    }

    /**
     * Agreement links from the game config replace the links of the privacy and terms models.
     */
    public void setPrivacy(String privacyUrl, String termsUrl) {
        if (privacyAgreementModel == null) {
            privacyAgreementModel = new KPAgreementModel();
            privacyAgreementModel.type = KPEAgreementType.PRIVACY_POLICY;
        }
        privacyAgreementModel.url = privacyUrl;
        if (termsOfServiceAgreementModel == null) {
            termsOfServiceAgreementModel = new KPAgreementModel();
            termsOfServiceAgreementModel.type = KPEAgreementType.TERMS_OF_SERVICE;
        }
        termsOfServiceAgreementModel.url = termsUrl;
    }

    public void setSingularData(boolean isUse, boolean sandboxOrder, String key, String secret) {
        isUseSingular = isUse;
        isSendSandboxOrder = sandboxOrder;
        singularKey = key;
        singularSecret = secret;
    }

    public void setAdjustData(boolean isUse, String appToken) {
        isUseAdjust = isUse;
        adjustAppToken = appToken;
    }

    public void setRoleModel(KPRoleModel role) {
        roleModel = role;
    }

    /**
     * Stores the player; a successful login model marks the SDK logged in.
     */
    public void setUserModel(KPUserModel user) {
        userModel = user;
        isLogin = user != null && user.success;
    }

    /**
     * The logged-in player's uid, or "" when nobody is logged in.
     */
    public String getUid() {
        return userModel == null || userModel.uid == null ? "" : userModel.uid;
    }

    /**
     * Forgets the logged-in player, before a new login or after a logout.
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
     * Reloads userHistoryList from the accounts UserHistoryStore saved, newest login first.
     */
    public void getHistoryUser(Context context) {
        ArrayList<KPUserModel> list = new ArrayList<>();
        String saved = PrefsUtil.getString(context, "SharedPreferences_User_Model");
        if (saved.length() > 0) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    KPUserModel user = new KPUserModel();
                    user.loginType = KPELoginType.getEnum(object.optInt("loginType"));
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
        Collections.sort(list, new UserTimestampComparator());
        userHistoryList.clear();
        userHistoryList.addAll(list);
    }
}
