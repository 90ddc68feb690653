/*
 * Static entry point that a game calls for SDK start-up, login, account switching and deletion,
 * payment orders, analytics events, raw HTTP requests, dialogs and Activity lifecycle forwarding.
 * Most methods first store the caller's callback in a field of the SessionManager singleton and
 * then hand the work to another manager singleton, so a second call of the same kind replaces the
 * earlier callback. Shared flags and data in KPCombineAppData (isSDKInit, isLogin, isLoginUIShow,
 * userHistoryList, userModel) decide what login, deleteUser and pay do. The host calls
 * applicationOnCreate from its Application and init before login, and forwards its Activity
 * lifecycle, result and permission callbacks to the matching methods here.
 */
package com.kp.combine.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.kp.base.sdk.callback.KPCombineAntiCallback;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.callback.KPCommonCallback;
import com.kp.base.sdk.callback.KPDelayCallback;
import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.constant.LanviLorAgreementType;
import com.kp.base.sdk.constant.LanviLorLanguage;
import com.kp.base.sdk.constant.LanviLorLoginType;
import com.kp.base.sdk.constant.LanviLorRegionType;
import com.kp.base.sdk.constant.KPCombineServerConst;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.model.KPPermissionModel;
import com.kp.base.sdk.model.res.KPCombineUserResModel;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.utils.KPJSONUtil;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPCombineProductsCallback;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.callback.KPTapAchievementCallback;
import com.kp.combine.sdk.constant.LanviLorPayType;
import com.kp.combine.sdk.constant.LanviLorRequestType;
import com.kp.combine.sdk.http.util.KPCombineHttpListener;
import com.kp.combine.sdk.mgr.KPCombineEventMgr;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.ui.widget.KPLoading;
import com.kp.combine.sdk.utils.KPUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garravan.AccountMgr;
import garravan.ActivityResultMgr;
import garravan.AnalyticsMgr;
import garravan.AntiAddictionMgr;
import garravan.DeleteResultTask;
import garravan.DialogManager;
import garravan.FeedbackNoticeMgr;
import garravan.LoginMgr;
import garravan.LoginTokenCallback;
import garravan.LoginTypeCallback;
import garravan.LoginTypeMgr;
import garravan.PayHelper;
import garravan.PayMgr;
import garravan.PrefsUtil;
import garravan.SdkInitMgr;
import garravan.SessionManager;
import kpcombinecore.TapAchievementMgr;
import garravan.TokenMgr;
import garravan.TrackMgr;

import peltetia.DeleteDialog;

import kpcombinedialog.AccountBlockDialog;

import lanvilor.PostRequestTask;

import kpcombineruntime.AlertMgr;
import kpcombiner.AppContextHolder;

import kpcombineutil.LifecycleTracker;
import kpcombineutil.SensitiveWordFilter;
import kpcombinesensitive.SensitiveWordLoader;
import kpcombines.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

public class KPCombineSDK {

    private static String TAG = KPCombineSDK.class.getSimpleName();

    /** SDK 版本 */
    public static String version() {
        // Returns a fixed literal. Nothing is read from build or config values, so this string
        // must be edited by hand when the version changes.
        return "KPCombineSDK Version\uff1a1.1.0.1";
    }

    public static void init(KPCombineConfig config, KPCombineInitCallback callback) {
        // The callback is stored before init starts so that SdkInitMgr can report its result to
        // it. The current activity is kept in DialogManager, and later calls such as goWebView and
        // the cancel-button showDialog use it. Strings are loaded first, and the retry counter is
        // set back to 0, so every explicit init call starts with a full retry budget.
        SessionManager.getInstance().initCallback = callback;
        SdkInitMgr sdkInitMgr = SdkInitMgr.getInstance();
        Activity activity = KPUIUtil.getActivity();
        DialogManager.getInstance().activity = activity;
        StringResolver.load();
        SdkInitMgr.initRetryCount = 0;
        sdkInitMgr.init();
    }

    public static void checkPaymentAble(LanviLorRegionType regionType,
                                        KPCombineBaseCallback bindCallback) {
        SdkInitMgr.getInstance().checkPaymentAble(regionType, bindCallback);
    }

    public static void applicationOnCreate(Application application) {
        // One LifecycleTracker is created lazily and then reused, and the application context is
        // cached in AppContextHolder for code that has no Activity.
        if (LifecycleTracker.instance == null) {
            LifecycleTracker.instance = new LifecycleTracker();
        }
        application.registerActivityLifecycleCallbacks(LifecycleTracker.instance);
        AppContextHolder.context = application.getApplicationContext();
        SdkInitMgr.getInstance().applicationOnCreate(application);
    }

    public static void applicationOnCreate() {

    }

    public static void applicationAttachBaseContext(Application application, Context base) {

    }

    public static void applicationAttachBaseContext() {

    }

    /**
     * 应用程序字体固定大小, 不受系统字体影响
     */
    public static Context attachBaseContext(Context baseContext) {
        // The host must pass the returned context to super.attachBaseContext for the fixed
        // fontScale of 1.0 to take effect. The base context itself is not replaced.
        Configuration configuration = baseContext.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        return baseContext.createConfigurationContext(configuration);
    }

    public static void permission(ArrayList<KPPermissionModel> permissionList) {

    }

    /**
     * 根据map数据解析组合配置项：feedbackUrl、sensitiveJsonUrl、sensitiveCheckType
     * @param info
     */
    public static void combineData(Map<String, Object> info){
        SdkInitMgr.getInstance();
        if (info != null) {
            try {
                KPCombineAppData.getInstance().feedbackUrl = String.valueOf(info.get("feedbackUrl"));
                KPCombineAppData.getInstance().sensitiveJsonUrl = String.valueOf(info.get("sensitiveJsonUrl"));
                if (!KPStrUtil.isEmpty(KPCombineAppData.getInstance().sensitiveJsonUrl)) {
                    SensitiveWordLoader.load(KPCombineAppData.getInstance().sensitiveJsonUrl);
                }
                // Only a boxed Integer is accepted. A Long, a String or a missing key leaves the
                // previous sensitiveCheckType unchanged.
                if (info.containsKey("sensitiveCheckType") && info.get("sensitiveCheckType") instanceof Integer) {
                    KPCombineAppData.getInstance().sensitiveCheckType = (Integer) info.get("sensitiveCheckType");
                }
            } catch (Exception e) {
                // An exception part way through leaves the fields already assigned above in place
                // and is only printed.
                e.printStackTrace();
            }
        }
    }

    public static void login(KPCombineLoginCallback loginCallback) {
        // By default the login UI is shown without a close button.
        login(false, loginCallback);
    }

    public static void login(boolean showClose,KPCombineLoginCallback loginCallback) {
        // The callback and the close-button flag are stored even when the guard below rejects the
        // call, so they apply to the next login that does run.
        SessionManager.getInstance().loginCallback = loginCallback;
        KPCombineAppData.getInstance().isShowLoginCloseBtn = showClose;
        AccountMgr accountMgr = AccountMgr.getInstance();
        // Runs only after init succeeded and while no login UI is showing. isLoginUIShow is set
        // before anything else, so a repeated call made while the UI is open or a token request is
        // pending does nothing.
        if (KPCombineAppData.getInstance().isSDKInit && !KPCombineAppData.getInstance().isLoginUIShow) {
            KPCombineAppData.getInstance().isLoginUIShow = true;
            KPCombineAppData.getInstance().resetData();
            // 有历史账号时先尝试 token 登录，CN 区 ageRange 为 -1 的账号除外
            if (!PrefsUtil.isUserLogout(KPUIUtil.getActivity())
                    && KPCombineAppData.getInstance().userHistoryList.size() != 0) {
                KPCombineUserModel model = KPCombineAppData.getInstance().userHistoryList.get(0);
                if (!(KPCombineConstantIn.REGION_CN && model.ageRange == -1)) {
                    // The early return skips showLogin. LoginTokenCallback receives accountMgr so
                    // it can continue the flow once the token response arrives. Example: in the CN
                    // region, an entry with ageRange -1 skips this branch and the login UI is
                    // shown instead.
                    KPHttpMgr.getInstance().loginTokenRequest(model.token, new LoginTokenCallback(accountMgr));
                    return;
                }
            }
            accountMgr.showLogin();
        }
    }

    public static void login(LanviLorLoginType type, KPCombineLoginCallback loginCallback) {
        // Typed login has its own callback field and sets customLogin. Unlike the other login
        // overloads, it checks neither isSDKInit nor isLoginUIShow.
        SessionManager.getInstance().accountLoginCallback = loginCallback;
        KPCombineAppData.getInstance().customLogin = true;
        LoginMgr loginMgr = LoginMgr.getInstance();
        if (KPCombineAppData.getInstance().userHistoryList.size() == 0) {
            LoginTypeMgr.getInstance().showLogin();
        } else {
            KPCombineUserModel model = KPCombineAppData.getInstance().userHistoryList.get(0);
            // The first history entry's token is sent, and the requested login type travels with
            // LoginTypeCallback for use when the response arrives.
            KPHttpMgr.getInstance().loginTokenRequest(model.token, new LoginTypeCallback(loginMgr, type));
        }
    }

    public static void logout() {
        // Any logoutCallback registered earlier stays in place and is the one SessionManager uses.
        LoginMgr.getInstance().clear();
        SessionManager.getInstance().logout();
    }

    public static void logout(KPCombineBaseCallback callback) {
        LoginMgr.getInstance().clear();
        // The callback is stored before logout so that it can receive the logout result.
        SessionManager.getInstance().logoutCallback = callback;
        SessionManager.getInstance().logout();
    }

    public static void logoutCallback(KPCombineBaseCallback callback) {
        SessionManager.getInstance().logoutCallback = callback;
    }

    public static void switchAccount(KPCombineBaseCallback callback) {
        SessionManager.getInstance().switchCallback = callback;
        SessionManager sessionManager = SessionManager.getInstance();
        // The persisted switch flag makes later login calls skip token auto-login (see login
        // above); signing out of the channel SDK makes its login skip its own token login too.
        PrefsUtil.setUserLogout(KPUIUtil.getActivity(), true);
        LoginMgr.getInstance().clear();
        KPCombineAppData.getInstance().resetData();
        // The switch callback gets status 1 right away, on the calling thread, before the login UI
        // is shown and before any new account is chosen.
        if (sessionManager.switchCallback != null) {
            KPCombineResponse response = new KPCombineResponse();
            response.setStatus(1);
            sessionManager.switchCallback.result(response);
        }
        AccountMgr.getInstance().showLogin();
    }

    public static void deleteUser(KPCombineRoleModel roleModel, KPCombineBaseCallback callback) {
        deleteUser(roleModel, false, callback);
    }

    public static void deleteUser(KPCombineRoleModel roleModel, boolean userSDKDeleteAccount, KPCombineBaseCallback callback) {
        // The callback and the flag are stored before the login check, so the not-logged-in path
        // also reports through this callback, through deleteResult(false).
        SessionManager.getInstance().deleteCallback = callback;
        KPCombineAppData.getInstance().userSDKDeleteAccount = userSDKDeleteAccount;
        if (!KPCombineAppData.getInstance().isLogin) {
            KPCombineLog.i("sdk \u672a\u767b\u5f55");
            SessionManager.getInstance().deleteResult(false);
            return;
        }
        AccountMgr.getInstance();
        // The role model is passed to DeleteDialog, which the user must confirm. No delete request
        // is sent from here.
        DialogManager.getInstance().show(DeleteDialog.class, roleModel, null, null);
    }

    public static void deleteUserResult() {
        AccountMgr accountMgr = AccountMgr.getInstance();
        // Does nothing when no user model is cached. Otherwise DeleteResultTask runs after 200 ms
        // with the activity that was current at the time of this call.
        if (KPCombineAppData.getInstance().userModel != null) {
            Activity activity = KPUIUtil.getActivity();
            KPUIUtil.delay(200, new DeleteResultTask(accountMgr, activity));
        }
    }

    public static void realName() {
        AccountMgr.getInstance().checkRealName();
    }

    public static boolean isLogin(){
        return KPCombineAppData.getInstance().isLogin;
    }

    public static boolean isSDKInit() {
        return KPCombineAppData.getInstance().isSDKInit;
    }

    public static boolean isInitPrivacy() {
        return KPCombineAppData.getInstance().isInitPrivacy;
    }

    public static void roleInfo(KPCombineRoleModel roleModel, KPCombineBaseCallback callback) {
        // The role is submitted first and cached in app data afterwards.
        SdkInitMgr.getInstance().submitRole(roleModel, callback);
        KPCombineAppData.getInstance().setRoleModel(roleModel);
    }

    public static long getGameTime(){
        return 0L;
    }

    public static boolean isCN() {
        return KPCombineConstantIn.REGION_CN;
    }

    public static KPCombineUserModel getUserModel() {
        return KPCombineAppData.getInstance().userModel;
    }

    public static LanviLorLanguage getLanguage() {
        return StringResolver.getLanguage();
    }

    public static void setLanguage(LanviLorLanguage language) {
        KPCombineAppData.getInstance().setLanguage(language);
    }

    public static void setSingularUserId(String teDistinctId) {
        // The id is sent to the event manager before it is cached in teDistinctId.
        KPCombineEventMgr.getInstance().singularUserId(teDistinctId);
        KPCombineAppData.getInstance().teDistinctId = teDistinctId;
    }

    public static void privacy(ArrayList<KPCombineAgreementModel> models, KPCombinePrivacyCallback callback){
        // By default the privacy UI is full screen.
        privacy(models, true,  callback);
    }

    public static void privacy(ArrayList<KPCombineAgreementModel> models, boolean fullScreen, KPCombinePrivacyCallback callback){
        SessionManager.getInstance().privacyCallback = callback;
        // Uses whatever activity is current at the time of the call. The overload below takes an
        // explicit activity and is always full screen.
        AccountMgr.getInstance().showPrivacy(KPUIUtil.getActivity(), models, fullScreen);
    }

    public static void privacy(Activity activity, ArrayList<KPCombineAgreementModel> models, KPCombinePrivacyCallback callback){
        SessionManager.getInstance().privacyCallback = callback;
        AccountMgr.getInstance().showPrivacy(activity, models, true);
    }

    public static void privacyAgree(){
    }

    public static void anti(KPCombineAntiCallback antiCallback){
        // needAnti is set only in the CN region and is never cleared here. The callback is stored
        // in every region.
        if (KPCombineConstantIn.REGION_CN) {
            KPCombineAppData.getInstance().needAnti = true;
        }
        SessionManager.getInstance().antiCallback = antiCallback;
        if (!SdkInitMgr.getInstance().isBaseMissing("anti")) {
            SdkInitMgr.getInstance().base.anti(antiCallback);
        }
    }

    public static void goWebView(LanviLorAgreementType type){
    }

    public static void goWebView(String url){
        // Uses the activity that init stored in DialogManager, not the current top activity.
        KPUIUtil.goWebView(DialogManager.getInstance().activity, url);
    }

    public static void products(List<String> productIdList, KPCombineProductsCallback productsCallback) {
        // By default the products are queried as non-subscription items.
        products(productIdList, productsCallback, false);
    }

    public static void products(List<String> productIdList, KPCombineProductsCallback productsCallback, boolean isSubscribe) {
        // The callback is stored before the query so that SdkInitMgr can deliver the product list
        // to it.
        SessionManager.getInstance().productsCallback = productsCallback;
        SdkInitMgr.getInstance().queryProducts(productIdList, isSubscribe);
    }

    public static void pay(KPCombinePayModel payModel, KPCombinePayCallback payCallback){
        // By default the SDK's own loading indicator is shown during payment.
        pay(payModel, true, payCallback);
    }

    public static void pay(KPCombinePayModel payModel, boolean showLoading, KPCombinePayCallback payCallback){
        SessionManager.getInstance().payCallback = payCallback;
        AccountMgr.getInstance();
        KPCombineAppData.getInstance().isPayUseSDKLoading = showLoading;
        // The two ids are filled from each other in this order. Example: gameOrderId "" and
        // orderExtra "A" give "A" for both. If both are empty, both stay empty.
        if (KPStrUtil.isEmpty(payModel.getGameOrderId())) {
            payModel.setGameOrderId(payModel.getOrderExtra());
        }
        if (KPStrUtil.isEmpty(payModel.getOrderExtra())) {
            payModel.setOrderExtra(payModel.getGameOrderId());
        }
        PayHelper.getInstance();
        PayMgr payMgr = PayMgr.getInstance();
        KPCombineLog.i("\u4e0b\u5355");
        // The model is assigned before the isPaying check, so it always holds the latest model
        // even when this call sends nothing.
        payMgr.payModel = payModel;
        LanviLorPayType type = LanviLorPayType.KP;
        // 同一时间只处理一个下单请求
        if (!payMgr.isPaying) {
            // This method sets isPaying but never clears it, so whatever later handles the order
            // result decides when the next order can be sent.
            payMgr.isPaying = true;
            HashMap<String, Object> map = new HashMap<>();
            String gameOrderId = payMgr.payModel.getGameOrderId();
            // Repeats the id fallback from above, so orderId and extra match what is sent to the
            // server and what payResult reports on error.
            String orderId = KPStrUtil.isEmpty(gameOrderId) ? payMgr.payModel.getOrderExtra() : gameOrderId;
            String orderExtra = payMgr.payModel.getOrderExtra();
            String extra = KPStrUtil.isEmpty(orderExtra) ? payMgr.payModel.getGameOrderId() : orderExtra;
            String errorMsg;
            // The server id is checked before the role id. Either check failing ends in payResult
            // with code 10008 and no request sent.
            if (KPStrUtil.isEmpty(payMgr.payModel.getServerId())) {
                errorMsg = "\u652f\u4ed8\u5931\u8d25-server id is null";
            } else {
                if (!KPStrUtil.isEmpty(payMgr.payModel.getRoleId())) {
                    map.put("serverId", payMgr.payModel.getServerId());
                    map.put("roleId", payMgr.payModel.getRoleId());
                    map.put("productId", payMgr.payModel.getProductId());
                    // The quantity is always 1, and the pay type is always the KP entry of
                    // LanviLorPayType.
                    map.put("quantity", 1);
                    map.put("gameOrderId", orderId);
                    map.put("gameOrderExtra", extra);
                    map.put("payType", type.getIndex());
                    // payRegion and ageRange are added only when the stored pay region is JP.
                    // Other regions send neither field.
                    if (KPCombineAppData.getInstance().payRegion != null
                            && KPCombineAppData.getInstance().payRegion == LanviLorRegionType.JP) {
                        map.put("payRegion", KPCombineAppData.getInstance().payRegion.getType());
                        map.put("ageRange", KPCombineAppData.getInstance().payAgeRange);
                    }
                    // Optional fields are sent only when they are non-empty, so the server never
                    // receives blank strings for them.
                    if (!KPStrUtil.isEmpty(payMgr.payModel.getNotifyURL())) {
                        map.put("notifyUrl", payMgr.payModel.getNotifyURL());
                    }
                    if (!KPStrUtil.isEmpty(payMgr.payModel.getPrice())) {
                        map.put("price", payMgr.payModel.getPrice());
                    }
                    if (!KPStrUtil.isEmpty(payMgr.payModel.getLocalPrice())) {
                        map.put("localPrice", payMgr.payModel.getLocalPrice());
                    }
                    if (!KPStrUtil.isEmpty(payMgr.payModel.getCurrencyCode())) {
                        map.put("currencyCode", payMgr.payModel.getCurrencyCode());
                    }
                    // The request's outcome reaches the game through payMgr.orderListener, and the
                    // return skips the error report below.
                    KPHttpMgr.getInstance().orderRequestHw(map, payMgr.orderListener);
                    return;
                }
                errorMsg = "\u652f\u4ed8\u5931\u8d25-role id is null";
            }
            payMgr.payResult(false, "", orderId, extra, errorMsg, 10008);
        }
    }

    public static void logEvent(String eventName, Map<String,Object> info) {
        String infoStr = KPJSONUtil.mapToJson(info);
        Map map = new HashMap();
        map.put("key", infoStr);
        map.put("value", infoStr);
    }

    public static void track(Map<String,Object> info) {
        AnalyticsMgr.getInstance();
        // Every call is tracked under the fixed event name "pay", whatever the info map holds.
        TrackMgr.getInstance().track("pay", info);
    }

    public static void adRevenue(Map<String,Object> info) {
        // No listener is passed, so the caller never learns whether the ad revenue request
        // succeeded.
        KPHttpMgr.getInstance().adRewardRequest(info, null);
    }

    public static void eventCustom(String eventName, JSONObject eventData) {
        KPCombineEventMgr.getInstance().eventCustom(eventName, eventData);
    }

    public static void eventGuideStart(JSONObject data){
        KPCombineEventMgr.getInstance().eventGuideStart(data);
    }

    public static void eventGuideEnd(JSONObject data){
        KPCombineEventMgr.getInstance().eventGuideEnd(data);
    }

    public static <T> void httpLoginRequest(LanviLorRequestType type, Class<T> clazz, Map<String, Object> map,
                                            KPCombineHttpListener listener) {
        SdkInitMgr.getInstance();
        // The caller's listener is wrapped so that the loading indicator is hidden and
        // account-block errors are handled before results are passed on. onError passes errors
        // straight through and does not hide the loading indicator.
        KPCombineHttpListener loginListener = new KPCombineHttpListener() {
            @Override
            public void onFinish(Object result) {
                KPLoading.getInstance().hide();
                // The cast requires that clazz makes PostRequestTask produce a
                // KPCombineUserResModel.
                KPCombineUserResModel model = (KPCombineUserResModel) result;
                // E1146：先弹出账号提示框，关闭后再通知 onBlock
                if (model.errorCode.equalsIgnoreCase(KPCombineServerConst.E1146)) {
                    KPCommonCallback blockCallback = new KPCommonCallback() {
                        @Override
                        public void message(boolean result) {
                            super.message(result);
                            listener.onBlock();
                        }
                    };
                    // The block callback travels inside the dialog's JSON payload under the key
                    // "callback". A JSONException while adding it is rethrown unchecked.
                    JSONObject object = model.data.toJSONObject();
                    try {
                        object.put("callback", blockCallback);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // The blocked account's data becomes the cached user model before the dialog
                    // is shown.
                    KPCombineAppData.getInstance().userModel = model.data;
                    KPCombineLog.e(KPCombineAppData.getInstance().userModel.toString());
                    DialogManager.getInstance().show(AccountBlockDialog.class, object, null, null);
                    return;
                }
                listener.onFinish(model);
            }

            @Override
            public void onError(Exception e) {
                listener.onError(e);
            }
        };
        Activity activity = KPUIUtil.getActivity();
        String url = type.getUrl();
        // Each call starts a new thread. The listener is invoked from PostRequestTask and not from
        // here.
        new Thread(new PostRequestTask(map, url, activity, loginListener, clazz)).start();
    }

    public static <T> void httpRequest(LanviLorRequestType type, Class<T> clazz, Map<String, Object> map,
                                       KPCombineHttpListener listener) {
        SdkInitMgr.getInstance();
        Activity activity = KPUIUtil.getActivity();
        String url = type.getUrl();
        // Same as httpLoginRequest, but the caller's listener receives every result unchanged.
        new Thread(new PostRequestTask(map, url, activity, listener, clazz)).start();
    }

    public static void test() {
        KPCombineLog.i(TAG, "test");
        SdkInitMgr sdkInitMgr = SdkInitMgr.getInstance();
        // The base implementation's test is called only when isBaseMissing reports that the base
        // is present.
        if (!sdkInitMgr.isBaseMissing("test")) {
            sdkInitMgr.base.test();
        }
    }

    public static void onResume() {
        // On resume a game-enter event is recorded, and the heartbeat and the feedback-notice
        // poll start.
        KPCombineEventMgr.getInstance().enterGame();
        TokenMgr.getInstance().startHeartbeat(false);
        FeedbackNoticeMgr.getInstance().startPolling(false);
    }

    public static void onPause() {
        // On pause the level-game event is recorded.
        KPCombineEventMgr.getInstance().leaveGame();
    }

    public static void onStop() {
        // On stop the heartbeat and the feedback-notice poll stop. onStart only makes sure both
        // managers exist and does not restart them.
        TokenMgr.getInstance().stopHeartbeat();
        FeedbackNoticeMgr.getInstance().stopPolling();
    }

    public static void onStart() {
        // AntiAddictionMgr is told about the start first, and the token and feedback-notice
        // managers are then obtained.
        AntiAddictionMgr.getInstance().onStart();
        TokenMgr.getInstance();
        FeedbackNoticeMgr.getInstance();
    }

    public static void onDestroy(){
        // On destroy, state held by ActivityResultMgr is cleared.
        ActivityResultMgr.clearActivityState();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results and permission results are passed unchanged to ActivityResultMgr.
        ActivityResultMgr.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityResultMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onCreate() {
        KPCombineLog.i("KPActivityLifeMgr---","onCreate");
        KPCombineLog.i("hw KPActivityLifeMgr---","onCreate");
    }

    public static void onRestart() {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void exitApp() {
        // Exits through KPUIUtil with the activity that is current at the time of the call.
        KPUIUtil.exitApp(KPUIUtil.getActivity());
    }

    public static void feedback(KPCommonCallback callback) {
    }

    public static void userCenter() {
    }

    public static void showLoading() {
        // The loading indicator is attached to the current activity. hideLoading below needs no
        // activity.
        KPLoading.getInstance().show(KPUIUtil.getActivity());
    }

    public static void hideLoading() {
        KPLoading.getInstance().hide();
    }

    public static String sensitiveWord(String text) {
        // Matched words are replaced with '*'. sensitiveWordCheck below only reports whether any
        // word matches.
        return SensitiveWordFilter.replace(text, '*');
    }

    public static boolean sensitiveWordCheck(String text) {
        return SensitiveWordFilter.check(text);
    }

    public static void showDialog(String title, String content, String okText, KPDialogListener listener) {
        // These overloads use dialog type 0.
        showDialog(0, title, content, okText, listener);
    }

    public static void showDialog(String title, String content, String okText, String cancelText, KPDialogListener listener) {
        showDialog(0, title, content, okText, cancelText, listener);
    }

    public static void showDialog(int dialogType, String title, String content, String okText, KPDialogListener listener) {
        Activity current = DialogManager.getInstance().activity;
        // When init has not stored an activity, the top activity from AppContextHolder is used.
        // The cancel-button overload below has no such fallback.
        Activity activity = current == null ? AppContextHolder.getTopActivity() : current;
        // An empty cancel text is passed, so this form shows a single button.
        AlertMgr.getInstance().show(dialogType, activity, title, content, okText, "", listener, 0);
    }

    public static void showDialog(int dialogType, String title, String content, String okText, String cancelText,
                                  KPDialogListener listener) {
        Activity activity = DialogManager.getInstance().activity;
        AlertMgr.getInstance().show(dialogType, activity, title, content, okText, cancelText, listener, 0);
    }

    /** 点击确认后显示加载框，2 秒后再回调 ok */
    public static void showDelayDialog(Activity activity, String title, String content, String okText, KPDialogListener listener) {
        // With a null activity nothing is shown and the listener is never called. Only the
        // caller's ok is forwarded; the single-button dialog shows no cancel option.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KPCombineSDK.showDialog(0, title, content, okText, new KPDialogListener() {
                        @Override
                        public void ok() {
                            super.ok();
                            // The loading indicator is shown without an activity argument, and it
                            // is hidden just before the caller's ok runs.
                            KPLoading.getInstance().show();
                            KPUIUtil.delay(2000, new KPDelayCallback() {
                                @Override
                                public void result() {
                                    KPLoading.getInstance().hide();
                                    listener.ok();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    public static void initTapAchievement(KPTapAchievementCallback callback) {
        TapAchievementMgr.getInstance();
    }

    public static void showAchievementPage() {
        TapAchievementMgr.getInstance();
    }

    public static void setShowToast(boolean show) {
        TapAchievementMgr.getInstance();
    }

    public static void reach(String achievementId, KPTapAchievementCallback callback) {
        TapAchievementMgr.getInstance();
    }

    public static void growSteps(String achievementId, int steps, KPTapAchievementCallback callback) {
        TapAchievementMgr.getInstance();
    }

    public static void makeSteps(String achievementId, int steps, KPTapAchievementCallback callback) {
        TapAchievementMgr.getInstance();
    }
}
