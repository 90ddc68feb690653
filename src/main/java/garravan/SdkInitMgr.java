/*
 * Bootstraps the SDK and forwards game calls to a channel adapter. Building the singleton loads
 * the channel JSON asset into KPCombineAppData.adapterConfig and gets the KPCombineBase adapter
 * from ChannelFactory; later calls guard on isBaseMissing before using it. init copies the config
 * into the app data, waits for the server's game config, then initialises the channel SDK and
 * reports through SessionManager.initCallback. Role submission, product queries and the privacy
 * agreement each pair a channel call or an HTTP request with a callback supplied by the caller or
 * held by SessionManager.
 */
package garravan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.combine.KPCombineBase;
import com.kp.base.sdk.constant.LanviLorAgreementType;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineChannelConfig;
import com.kp.base.sdk.constant.LanviLorRegionType;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.response.KPCombinePrivacyResponse;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.utils.KPAssetUtil;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.KPCombineSDK;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.utils.KPUIUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kpcombinec.ChannelFactory;
import kpcombineg.HttpResult;
import kpcombinemodel.ProductListResult;
import kpcombiner.AppContextHolder;
import kpcombines.StringResolver;

/**
 * 描述：用于 sdk 通用
 */

public class SdkInitMgr {

    /**
     * Fallback context for loadChannelConfig, used only when AppContextHolder.context and
     * application are both null; it must be set before the first getInstance call to matter.
     */
    public static Context appContext;
    public static Application application;
    public static SdkInitMgr instance;
    /**
     * Set once in loadChannelConfig; isBaseMissing checks it before every adapter call.
     */
    public KPCombineBase base = null;
    /** Automatic resends of a failed game-config request so far; KPCombineSDK.init resets it. */
    public static int initRetryCount;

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
            // Context precedence: AppContextHolder.context, then the application's context, then
            // appContext.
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

            // Gson gives null for empty input; a null config is still stored below, and the
            // dereference that follows then throws into the catch.
            KPCombineChannelConfig adapterConfig = gson.fromJson(jsonStr, type);
            // A missing display name defaults to the channel, e.g. channel "abc" with no
            // channelDisplay shows as "abc".
            if (adapterConfig != null && KPStrUtil.isEmpty(adapterConfig.getChannelDisplay())) {
                adapterConfig.setChannelDisplay(adapterConfig.channel);
            }
            KPCombineAppData.getInstance().adapterConfig = adapterConfig;

            KPCombineLog.init(adapterConfig.isDebug, "KPCombineLog");
            KPCombineLog.i("KPCombineLog", "config appId = " + adapterConfig.getAppId());
            // Only whether an appKey is set is logged, as "***" or an empty string.
            KPCombineLog.i("KPCombineLog", "config appKey = " + (KPStrUtil.isEmpty(adapterConfig.getAppKey()) ? "" : "***"));
            KPCombineLog.i("KPCombineLog", "config channel = " + adapterConfig.channel);
            KPCombineLog.i("KPCombineLog", "config channelDisplay = " + adapterConfig.channelDisplay);
            KPCombineLog.i("KPCombineLog", "config privacyUrl = " + adapterConfig.privacyUrl);
            KPCombineLog.i("KPCombineLog", "config serviceUrl = " + adapterConfig.serviceUrl);
            KPCombineLog.i("KPCombineLog", "config isDebug = " + adapterConfig.isDebug);

            // Any exception while loading or parsing the config falls back to
            // ChannelFactory.create("") in the catch below.
            base = ChannelFactory.create(adapterConfig.channel);
        } catch (Exception e) {
            base = ChannelFactory.create("");
        }
    }

    /**
     * The host app's start: hands the application to the channel adapter.
     */
    public void applicationOnCreate(Application app) {
        // Without an adapter the call is logged by isBaseMissing and skipped.
        if (!isBaseMissing("applicationOnCreate")) {
            base.applicationOnCreate(app);
        }
    }

    /**
     * 初始化：渠道配置写入 KPCombineAppData，请求游戏配置（InitConfigCallback 保存），再初始化渠道 SDK。
     * The channel SDK's success marks the SDK initialised and reaches the game's init callback. A
     * failed config request is sent again twice, 5 s apart; after that a dialog offers a retry.
     */
    public void init() {
        final KPCombineChannelConfig adapterConfig = KPCombineAppData.getInstance().adapterConfig;
        // Without a channel config init stops here, and the game's init callback is never called.
        if (adapterConfig == null) {
            KPCombineLog.w("channel.json 配置文件不存在，无法初始化SDK");
            return;
        }
        final KPCombineAppData data = KPCombineAppData.getInstance();
        data.channel = adapterConfig;
        data.appID = adapterConfig.getAppId();
        data.appKey = adapterConfig.getAppKey();
        data.isDebug = adapterConfig.isDebug;
        // Device data is collected only while packageName is still unset.
        if (data.packageName == null) {
            data.deviceData(AppContextHolder.context);
        }
        KPHttpMgr.getInstance().gameConfigRequest(new HashMap<>(), new KPHttpResultCallback() {
            @Override
            public void result(HttpResult result) {
                super.result(result);
                // The channel SDK is initialised only after the game config request succeeds.
                if (result != null && result.success) {
                    init(adapterConfig, new KPCombineInitCallback() {
                        @Override
                        public void init(KPCombineResponse response) {
                            // Only status 1 marks the SDK initialised, but every status is still
                            // forwarded to the game's init callback if one is registered.
                            if (response.getStatus() == 1) {
                                data.isSDKInit = true;
                            }
                            KPCombineInitCallback callback = SessionManager.getInstance().initCallback;
                            if (callback != null) {
                                callback.init(response);
                            }
                        }
                    });
                } else if (initRetryCount < 2) {
                    // initRetryCount is static: a first failure moves it from 0 to 1 and a second
                    // from 1 to 2, each resending after 5000 ms, and the third failure reaches the
                    // dialog.
                    initRetryCount++;
                    KPUIUtil.delay(5000, () -> init());
                } else {
                    // The code line is empty when the result is null or has no error code.
                    String code = result == null || result.errorCode == null ? "" : result.errorCode;
                    // The dialog text is the config tip, the error code and the device's
                    // androidID, each on its own line.
                    String msg = StringResolver.getString("kp_config_tip") + "\n" + code + "\n" + data.androidID;
                    KPCombineSDK.showDialog(StringResolver.getString("kp_dialog_title"), msg, StringResolver.getString("kp_ok_title"),
                            new KPDialogListener() {
                                @Override
                                public void ok() {
                                    // Resetting the count gives a manual retry two more automatic
                                    // resends.
                                    initRetryCount = 0;
                                    init();
                                }
                            });
                }
            }
        });
    }

    /**
     * The role goes to the channel SDK and to the server; the server's answer reaches callback
     * (status 1 saved, 0 not).
     */
    public void submitRole(KPCombineRoleModel roleModel, final KPCombineBaseCallback callback) {
        // The server request below is sent even when no adapter exists.
        if (!isBaseMissing("roleInfo")) {
            base.roleInfo(KPUIUtil.getActivity(), roleModel, callback);
        }
        KPHttpMgr.getInstance().roleInfoRequest(roleModel, new KPHttpResultCallback() {
            @Override
            public void result(HttpResult result) {
                super.result(result);
                report(callback, result);
            }
        });
    }

    /**
     * Keeps the pay region that orders carry (KPCombineSDK.pay) and tells the game it may pay
     * (status 1); the limits of minors are checked by the server with each order.
     */
    public void checkPaymentAble(LanviLorRegionType regionType, final KPCombineBaseCallback callback) {
        KPCombineAppData.getInstance().payRegion = regionType;
        // With a null callback only the region is stored.
        if (callback != null) {
            KPCombineResponse response = new KPCombineResponse();
            response.setStatus(1);
            callback.result(response);
        }
    }

    /**
     * Queries the products (ids joined by commas) and hands the list to the session's products
     * callback.
     */
    public void queryProducts(List<String> productIdList, boolean isSubscribe) {
        HashMap<String, Object> params = new HashMap<>();
        // Ids are joined by commas, e.g. ["a","b"] becomes "a,b"; a null list sends an empty
        // string.
        params.put("productIds", productIdList == null ? "" : String.join(",", productIdList));
        params.put("isSubscribe", isSubscribe);
        KPHttpMgr.getInstance().productRequest(params, new KPHttpResultCallback() {
            @Override
            public void result(HttpResult result) {
                super.result(result);
                // Without a registered products callback the result is dropped.
                if (SessionManager.getInstance().productsCallback != null) {
                    KPCombineResponse response = new KPCombineResponse();
                    response.setStatus(result != null && result.success ? 1 : 0);
                    // A failed request, a null result or any result that is not a
                    // ProductListResult yields an empty product list.
                    response.setData(result instanceof ProductListResult ? ((ProductListResult) result).products : new ArrayList<>());
                    SessionManager.getInstance().productsCallback.result(response);
                }
            }
        });
    }

    /**
     * Status is 1 only for a non-null successful result, otherwise 0; a null callback gets
     * nothing.
     */
    private static void report(KPCombineBaseCallback callback, HttpResult result) {
        if (callback != null) {
            KPCombineResponse response = new KPCombineResponse();
            response.setStatus(result != null && result.success ? 1 : 0);
            callback.result(response);
        }
    }

    /**
     * 初始化
     */
    public final void init(final KPCombineChannelConfig adapterConfig, final KPCombineInitCallback callback) {

        if (isBaseMissing("baseInitSDK")) {
            return;
        }
        // Uses the activity held by DialogManager, not KPUIUtil's current activity.
        base.initSDK(DialogManager.getInstance().activity, adapterConfig, callback);
    }

    /**
     * 展示隐私协议
     */
    public void showPrivacy(Activity activity, final KPCombinePrivacyCallback callback) {

        // When no adapter exists the method returns without calling the callback.
        if (isBaseMissing("privacy")) {
            return;
        }
        // Device data is refreshed from the app context on each call.
        KPCombineAppData.getInstance().deviceData(AppContextHolder.context);

        KPCombineChannelConfig adapterConfig = KPCombineAppData.getInstance().adapterConfig;
        if (adapterConfig == null) {
            KPCombineLog.w("channel.json 配置文件不存在，无法初始化SDK");
            return;
        }

        String appName = KPCombineAppData.getInstance().appName;
        // An app name containing "sdk" in any case is replaced, e.g. "DemoSDK" makes the titles
        // "游戏用户协议" and "游戏隐私协议".
        if (appName != null && appName.toLowerCase().contains("sdk")) {
            appName = "游戏";
        }

        // Two agreements are offered in this order: terms of service, then privacy policy.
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

        // Kept on the session so SessionManager.notifyPrivacyResult can report through the same
        // callback later.
        SessionManager.getInstance().privacyCallback = callback;
        base.privacy(activity, agreements, new KPCombinePrivacyCallback() {
            @Override
            public void privacyCallback(KPCombinePrivacyResponse response) {

                // The callback is called with a copy of status, data and msg, and without a null
                // check, so callers must pass a non-null callback.
                final KPCombinePrivacyResponse result = new KPCombinePrivacyResponse();
                result.setStatus(response.getStatus());
                result.setData(response.getData());
                result.setMsg(response.getMsg());
                callback.privacyCallback(result);
            }
        });
    }

    /**
     * Logs the method name when the adapter is null and returns true in that case.
     */
    public final boolean isBaseMissing(String methodName) {
        if (base == null) {
            Log.e("KPCombineLog", "mBase is null, methodName = " + methodName);
        }
        return base == null;
    }
}
