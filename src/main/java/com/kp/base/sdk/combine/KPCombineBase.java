package com.kp.base.sdk.combine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.kp.base.sdk.callback.KPCombineADCallback;
import com.kp.base.sdk.callback.KPCombineAntiCallback;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineChannelConfig;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.ad.KPCombineAdConfigModel;
import com.kp.base.sdk.model.ad.KPCombineAdInfoModel;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A channel adapter: the combine SDK's jobs as one channel's SDK carries them out. The channel of
 * assets/channel.json picks the adapter (kpcombinec.ChannelFactory); SdkInitMgr holds it as base.
 */
public interface KPCombineBase {

    void test();

    boolean enableLogout();

    String deviceId();

    void setOaid(String oaid);

    void applicationOnCreate(Application application);

    void applicationAttachBaseContext(Application application, Context base);

    void init(Activity activity);

    Context attachBaseContext(Context newBase);

    /**
     * Starts the channel SDK with the channel settings; the result goes to initCallback.
     */
    void initSDK(Activity activity, KPCombineChannelConfig config, KPCombineInitCallback initCallback);

    void login(Activity activity, boolean isAuto, KPCombineLoginCallback callback);

    void roleInfo(Activity activity, KPCombineRoleModel roleModel, KPCombineBaseCallback callback);

    void pay(Activity activity, KPCombinePayModel payModel, boolean isLandscape, KPCombinePayCallback payCallback);

    void showAd(Activity activity, KPCombineAdInfoModel adInfoModel, KPCombineADCallback adCallback);

    void initAd(Activity activity, KPCombineAdConfigModel adConfigModel);

    void showExitDialog(Activity activity, KPCombineBaseCallback callback);

    boolean isShowExitDialog(Activity activity);

    boolean isExitEnabled(Activity activity);

    void logout(Activity activity);

    /**
     * Registers the callback for logouts the channel SDK reports.
     */
    void logoutCallback(KPCombineBaseCallback callback);

    /**
     * Shows the privacy page with the agreements; the player's answer goes to privacyCallback.
     */
    void privacy(Activity activity, ArrayList<KPCombineAgreementModel> agreementList, KPCombinePrivacyCallback privacyCallback);

    void anti(KPCombineAntiCallback antiCallback);

    void event(String eventName, JSONObject extData);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void bindTAThirdPlatform(String thirdPartyService, String openId);
}
