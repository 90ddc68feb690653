package garravan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.combine.KPCombineBase;
import com.kp.base.sdk.constant.LanviLorAgreementType;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineChannelConfig;
import com.kp.base.sdk.response.KPCombinePrivacyResponse;
import com.kp.base.sdk.utils.KPAssetUtil;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kpcombinec.ChannelFactory;
import kpcombiner.AppContextHolder;

/**
 * 描述：用于 sdk 通用
 */

public class SdkInitMgr {

    public static Context appContext;
    public static Application application;
    public static SdkInitMgr instance;
    public KPCombineBase base = null;

    public static SdkInitMgr getInstance() {
        if (instance == null) {
            instance = new SdkInitMgr();
        }
        return instance;
    }


    public SdkInitMgr() {
        this.loadChannelConfig();
    }


    public final void loadChannelConfig() {
        String jsonStr;
        try {
            Context context = AppContextHolder.context;
            if (context == null && SdkInitMgr.application != null) {
                context = SdkInitMgr.application.getApplicationContext();
            }
            if (context == null && SdkInitMgr.appContext != null) {
                context = SdkInitMgr.appContext;
            }

            jsonStr = KPAssetUtil.loadAssetData(context, "channel.json", "eltero_channel.json");
            Gson gson = new Gson();
            Type type = new TypeToken<KPCombineChannelConfig>() {
            }.getType();

            KPCombineChannelConfig adapterConfig = gson.fromJson(jsonStr, type);
            if (adapterConfig != null && KPStrUtil.isEmpty(adapterConfig.getChannelDisplay())) {
                adapterConfig.setChannelDisplay(adapterConfig.channel);
            }
            KPCombineAppData.getInstance().adapterConfig = adapterConfig;

            KPCombineLog.init(adapterConfig.isDebug, "KPCombineLog");
            KPCombineLog.i("KPCombineLog", "config appId = " + adapterConfig.getAppId());
            KPCombineLog.i("KPCombineLog", "config appKey = " + (KPStrUtil.isEmpty(adapterConfig.getAppKey()) ? "" : "***"));
            KPCombineLog.i("KPCombineLog", "config channel = " + adapterConfig.channel);
            KPCombineLog.i("KPCombineLog", "config channelDisplay = " + adapterConfig.channelDisplay);
            KPCombineLog.i("KPCombineLog", "config privacyUrl = " + adapterConfig.privacyUrl);
            KPCombineLog.i("KPCombineLog", "config serviceUrl = " + adapterConfig.serviceUrl);
            KPCombineLog.i("KPCombineLog", "config isDebug = " + adapterConfig.isDebug);

            base = ChannelFactory.create(adapterConfig.channel);
        } catch (Exception e) {
            base = ChannelFactory.create("");
        }
    }

    /**
     * 初始化
     */
    public final void init(final KPCombineChannelConfig adapterConfig, final KPCombineInitCallback callback) {

        if (isBaseMissing("baseInitSDK")) {
            return;
        }
        final Activity activity = DialogManager.getInstance().activity;
        base.initSDK(activity, adapterConfig, callback);
    }

    /**
     * 展示隐私协议
     */
    public void showPrivacy(Activity activity, final KPCombinePrivacyCallback callback) {

        if (isBaseMissing("privacy")) {
            return;
        }
        KPCombineAppData.getInstance().deviceData(AppContextHolder.context);

        KPCombineChannelConfig adapterConfig = KPCombineAppData.getInstance().adapterConfig;
        if (adapterConfig == null) {
            KPCombineLog.w("channel.json 配置文件不存在，无法初始化SDK");
            return;
        }

        String appName = KPCombineAppData.getInstance().appName;
        if (appName != null && appName.toLowerCase().contains("sdk")) {
            appName = "游戏";
        }

        ArrayList<KPCombineAgreementModel> agreements = new ArrayList<>();
        KPCombineAgreementModel serviceModel = new KPCombineAgreementModel();
        serviceModel.setName(appName + "用户协议");
        serviceModel.setUrl(adapterConfig.serviceUrl);
        serviceModel.setType(LanviLorAgreementType.TERMS_OF_SERVICE);
        agreements.add(serviceModel);
        KPCombineAgreementModel privacyModel = new KPCombineAgreementModel();
        privacyModel.setName(appName + "隐私协议");
        privacyModel.setUrl(adapterConfig.privacyUrl);
        privacyModel.setType(LanviLorAgreementType.PRIVACY_POLICY);
        agreements.add(privacyModel);

        SessionManager.getInstance().privacyCallback = callback;
        base.privacy(activity, agreements, new KPCombinePrivacyCallback() {
            @Override
            public void privacyCallback(KPCombinePrivacyResponse response) {

                final KPCombinePrivacyResponse result = new KPCombinePrivacyResponse();
                result.setStatus(response.getStatus());
                result.setData(response.getData());
                result.setMsg(response.getMsg());
                callback.privacyCallback(result);
            }
        });
    }

    public final boolean isBaseMissing(String key) {
        if (base == null) {
            Log.e("KPCombineLog", "mBase is null, methodName = " + key);
        }
        return base == null;
    }
}
