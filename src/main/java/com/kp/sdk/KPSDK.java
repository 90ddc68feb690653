/*
 * Exposes the SDK's public static entry points for a game: application and activity lifecycle
 * hooks, initialization, privacy and permission screens, login, logout, account switching and
 * deletion, payment, product lookup, analytics events, sensitive-word filtering and simple
 * dialogs. Nearly every method first stores the caller's callback in one slot of the shared
 * CallbackHub singleton. It then reads or writes flags on the KPAppData singleton and passes the
 * work to an HTTP request, a page shown through PageNavigator, or a helper singleton.
 * applicationOnCreate(Application) has to run before setOaid, init and the sensitive-word methods,
 * because they read SdkInitializer.appContext. login stores its callback but starts nothing unless
 * KPAppData.isSDKInit is true.
 */
package com.kp.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import com.kp.sdk.callback.KPAntiCallback;
import com.kp.sdk.callback.KPBaseCallback;
import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.callback.KPFeedbackCallback;
import com.kp.sdk.callback.KPInitCallback;
import com.kp.sdk.callback.KPLoginCallback;
import com.kp.sdk.callback.KPPayCallback;
import com.kp.sdk.callback.KPPrivacyCallback;
import com.kp.sdk.callback.KPProductsCallback;
import com.kp.sdk.callback.KPReviewCallback;
import com.kp.sdk.callback.KPTapAchievementCallback;
import com.kp.sdk.constant.KPEAgreementType;
import com.kp.sdk.constant.KPELanguage;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.constant.KPERegionType;
import com.kp.sdk.mgr.KPEventMgr;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPChannelModel;
import com.kp.sdk.model.KPPayModel;
import com.kp.sdk.model.KPPermissionModel;
import com.kp.sdk.model.KPProductModel;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.model.KPSDKConfig;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPProductResponse;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.PrefsUtil;
import com.kp.sdk.utils.SensitiveWordFilter;
import com.kp.sdk.utils.log.KPLog;
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil;
import com.tencent.tauth.Tencent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.permission.PermissionDialogListener;
import tortetro.permissioncheck.PermissionSettingsListener;
import app.permission.PermissionUtil;

import eltero.realname.RealNameDialog;
import eltero.sdk.config.SdkConfigFlags;
import eltero.sdk.delete.DeleteDialog;
import eltero.sdk.review.ReviewDialog;

import tortetro.core.AntiAddictionManager;
import tortetro.core.ContextFontScaler;
import tortetro.core.CallbackHub;
import tortetro.core.HistoryClearTask;
import tortetro.core.FeedbackLauncher;
import tortetro.core.FeedbackPoller;
import tortetro.core.CombineModeFlag;
import tortetro.core.HeartbeatScheduler;
import tortetro.core.UserHistoryStore;
import tortetro.core.LoginManager;
import tortetro.core.LoginResultCallback;
import tortetro.core.ApiTokenLoginCallback;
import tortetro.core.LogoutHelper;
import tortetro.core.OaidSetter;
import tortetro.core.OneLoginTokenCallback;
import tortetro.core.PageNavigator;
import tortetro.core.ListResultCallback;
import tortetro.core.RoleInfoResultCallback;
import tortetro.core.SdkBootstrap;
import tortetro.core.StateHolder;
import tortetro.core.ServiceHolder;
import tortetro.core.TapAchievementLogin;
import tortetro.core.EventRecorder;
import tortetro.core.ConfigManager;

import tortetro.douyin.DouYinTracker;
import valredex.DialogHelper;
import valredex.SdkInitializer;
import tortetro.login.HistoryLoginPage;
import tortetro.login.OneLoginDialog;
import tortetro.pay.PayDialog;
import torvidex.PermissionPage;
import tortetro.qq.QqLoginManager;
import tortetro.tap.TapAchievementManager;

import org.json.JSONException;
import org.json.JSONObject;

public class KPSDK {

	private static String TAG = "KPSDK";
	
	
	
	/**
	 * Takes no action. The overload that takes an Application is the one that passes the context
	 * to SdkInitializer.
	 */
	public static void applicationAttachBaseContext() {
		
	}
	
	
	
	public static void applicationOnCreate() {
		
	}


	/**
	 * @param application
	 *
	 * SDK的Application初始化，将Context传进SDK
	 */
	public static void applicationOnCreate(Application application){
		// setOaid, init and both sensitive-word methods read SdkInitializer.appContext afterwards.
		// setOaid and init throw IllegalArgumentException when it is still null, and the
		// sensitive-word methods dereference it directly.
		SdkInitializer.init(application);
	}
	

	public static void applicationAttachBaseContext(Context base) {
	}
	
	/**
     * 返回经过SDK处理的Context
     */
	public static Context attachBaseContext(Context context){
		// The value returned is whatever ContextFontScaler.resetFontScale gives for the argument,
		// so a host that wants the SDK's handling passes this result on, not the original context.
		return ContextFontScaler.resetFontScale(context); 
	}

	/**
	 * 展示隐私协议、用户协议、儿童协议
	 * @param list 隐私协议、用户协议、儿童协议链接列表
	 * @param privacyCallback 隐私协议回调
	 */
	public static void privacy(ArrayList<KPAgreementModel> list, KPPrivacyCallback privacyCallback) {
		// Each privacy overload overwrites the same privacyCallback slot, so only the most
		// recently passed callback is held.
		CallbackHub.getInstance().privacyCallback = privacyCallback;
		SdkBootstrap sdkBootstrap = SdkBootstrap.getInstance();
		// The two-list overloads always pass true. Only the overload with isPrivacyShow lets the caller choose
		// that flag.
		sdkBootstrap.setupPrivacy(KPUIUtil.getActivity(), list, true);
	}

	/**
	 * 展示隐私协议，可指定Activity
	 */
	public static void privacy(Activity activity, ArrayList<KPAgreementModel> list, KPPrivacyCallback privacyCallback) {
		CallbackHub.getInstance().privacyCallback = privacyCallback;
		SdkBootstrap.getInstance();
		// This overload differs from the first only in using the caller's activity instead of
		// KPUIUtil.getActivity().
		SdkBootstrap.setupPrivacy(activity, list, true);
	}

	/**
	 * 展示隐私协议
	 */
	public static void privacy(ArrayList<KPAgreementModel> list, boolean isPrivacyShow, KPPrivacyCallback privacyCallback) {
		CallbackHub.getInstance().privacyCallback = privacyCallback;
		SdkBootstrap.getInstance();
		// isPrivacyShow is passed to setupPrivacy unchanged.
		SdkBootstrap.setupPrivacy(KPUIUtil.getActivity(), list, isPrivacyShow);
	}

	/**
	 * 拉起权限管理界面；已初始化过权限时直接回调
	 * @param list 默认列表：KPPermissionModel
	 */
	public static void permission(ArrayList<KPPermissionModel> list) {
		SdkBootstrap.getInstance();
		// The current Activity is used directly as the Context for getSharedPreferences, so one
		// must be available when this is called.
		Context activity = KPUIUtil.getActivity();
		SharedPreferences sharedPreferences = activity.getSharedPreferences(PrefsUtil.getPrefsName(activity,
				"SharedPreferences_Permission_Init"), Context.MODE_PRIVATE);
		// The preferences file and the flag inside it share one name. A null preferences object
		// counts as not initialized. When the flag is true, no page is shown and KPAppData
		// delivers the permission result at once.
		if (sharedPreferences != null ? sharedPreferences.getBoolean("SharedPreferences_Permission_Init", false) : false) {
			KPAppData.getInstance().handlePermissionCallback();
		} else {
			// On the first run, PermissionPage receives the caller's list as its parameter.
			PageNavigator.getInstance().showViewWithParams(PermissionPage.class, list);
		}
	}

	public static void privacyAgree() {
	}

	/**
	 * @return 渠道信息
	 */
	public static KPChannelModel channelModel() {
		return KPAppData.getInstance().channelModel;
	}

	/**
	 * @return 当前SDK的版本号
	 */
	public static String version() {
		// The version text here and the one logged by init are separate literals, so both need
		// editing together.
		return "KPSDK Version\uff1a1.10.16";
	}

	/**
	 * @return 设备ID
	 */
	public static String deviceId() {
		return KPAppData.getInstance().deviceID;
	}

	/**
	 * 设置Oaid，并在首次时上报安装
	 */
	public static void setOaid(String oaid) {
		
		// The oaid is stored before the combine-mode check, so it is kept even when reporting is
		// off.
		KPAppData.getInstance().oaid = oaid;
		
		// init uses this same install-report block, with the same preference key, so whichever of
		// setOaid and init runs first records "install".
		if (!CombineModeFlag.getInstance().enabled) {
			EventRecorder.getInstance();
			Context appContext = SdkInitializer.appContext;
			if (appContext == null) {
				// Thrown with a fixed message whenever SdkInitializer.appContext is null.
				throw new IllegalArgumentException("\u9700\u8981\u81ea\u5b9a\u4e49\u4e2a\u4e00\u4e2a\u7c7b MyApp \u7ee7\u627f Application \u7c7b\uff0c\u5e76\u8c03\u7528 KPSDK.applicationOnCreate(this); \u5177\u4f53\u8bf7\u53c2\u8003 sdk \u6587\u6863\u5904\u7406");
			}
			SharedPreferences sharedPreferences = appContext.getSharedPreferences(PrefsUtil.getPrefsName(appContext,
					"SharedPreferences_Record_Install"), Context.MODE_PRIVATE);
			// The flag is absent or false only before the first report, and a null preferences
			// object is also treated as not yet reported. Once the event is recorded the flag is
			// saved as true, so later calls skip it.
			if (sharedPreferences != null ? !sharedPreferences.getBoolean("SharedPreferences_Record_Install", false)
					: true) {
				EventRecorder.record("install", null);
				PrefsUtil.saveBoolean(appContext, "SharedPreferences_Record_Install", true);
			}
		}
	}

	/**
	 * 数据上报
	 */
	public static void logEvent(String eventType, Map<String, Object> map) {
		
		// In combine mode the event and its map are dropped without any report or error.
		if (!CombineModeFlag.getInstance().enabled) {
			EventRecorder evRecorder =  EventRecorder.getInstance();
			evRecorder.record(eventType, map);
		}
		
	}
	

	/**
	 * 埋点数据上报
	 */
	public static void eventCustom(String eventId, JSONObject eventData){
		// The four tracking methods below forward their arguments to KPEventMgr unchanged.
		KPEventMgr.getInstance().eventCustom(eventId, eventData);
	}
	
	
	/**
	 * 绑定第三方账号
	 */
	public static void bindTAThirdPlatform(String thirdPlatform, String thirdId){
		KPEventMgr.getInstance().bindTAThirdPlatform(thirdPlatform, thirdId);
	}
	
	
	/**
	 * 开始引导步骤 埋点数据上报
	 */
	public static void eventGuideStart(JSONObject data){
		KPEventMgr.getInstance().eventGuideStart(data);
	}
	
	
	/**
	 * 结束引导步骤 埋点数据上报
	 */
	public static void eventGuideEnd(JSONObject data){
		KPEventMgr.getInstance().eventGuideEnd(data);
	}
	
	
	/**
	 * 设置TA用户ID
	 */
	public static void setTAUserId(String userId) {
		// The id goes to KPEventMgr.singularUserId and is also kept as KPAppData.teDistinctId.
		// setSingularUserId is just another name for this method.
		KPEventMgr.getInstance().singularUserId(userId);
		KPAppData.getInstance().teDistinctId = userId;
	}
	
	/**
	 * 设置singularId
	 */
	public static void setSingularUserId(String userId) {
		setTAUserId(userId);
	}

	/**
	 * @return 是否已初始化隐私协议
	 */
	public static boolean isInitPrivacy() {
		return KPAppData.getInstance().isInitPrivacy;
	}

	/**
	 * @return 判断是否登录
	 */
	public static boolean isLogin() {
		return KPAppData.getInstance().isLogin;
	}

	/**
	 * @return 判断SDK是否初始化
	 */
	public static boolean isSDKInit() {
		// login and its overloads check this same flag before they do any work.
		return KPAppData.getInstance().isSDKInit;
	}

	/**
	 * 初始化SDK
	 */
	public static void init(KPSDKConfig kpConfig, KPInitCallback initCallback) {
		// The ConfigManager and ServiceHolder singletons are made to exist before any request
		// below is sent.
		ConfigManager.getInstance();
		if (ServiceHolder.instance == null) {
			ServiceHolder.instance = new ServiceHolder();
		}
		// OaidSetter is the listener for the OAID query. The return values of the identifier calls
		// that follow are discarded.
		TapIdentifierUtil.INSTANCE.queryOAID(new OaidSetter());
		TapIdentifierUtil.INSTANCE.getInstallUUID();
		TapIdentifierUtil.INSTANCE.getOpenId();
		TapIdentifierUtil.INSTANCE.getDeviceId(SdkInitializer.appContext);
		TapIdentifierUtil.INSTANCE.getUniqueDeviceId(SdkInitializer.appContext);
		TapIdentifierUtil.INSTANCE.getUniqueDeviceId(SdkInitializer.appContext);
		KPAppData.getInstance().isDebug = kpConfig.getDebug();
		KPAppData.getInstance().init(SdkInitializer.appContext);
		// The init callback is stored before requestConfig is sent, so it is already in place when
		// that request completes.
		CallbackHub.getInstance().initCallback = initCallback;
		ConfigManager configManager = ConfigManager.getInstance();
		Activity activity = KPUIUtil.getActivity();
		// showDialog and goWebView later read this activityHost instead of asking KPUIUtil again.
		PageNavigator.getInstance().activityHost = activity;
		LanguageUtil.loadLanguageFile();
		// The configured channel fills both channel and channelDisplay. netType is stored as the
		// enum's index, not the enum itself.
		KPChannelModel model = new KPChannelModel();
		model.channel = kpConfig.getChannel();
		model.channelDisplay = kpConfig.getChannel();
		model.appId = kpConfig.getAppId();
		model.appKey = kpConfig.getAppKey();
		model.isDebug = kpConfig.getDebug();
		model.orientation = kpConfig.getOrientation();
		model.netType = kpConfig.getNetType().getIndex();
		KPAppData.getInstance().channelModel = model;
		KPAppData.getInstance().sdkConfig(kpConfig);
		// requestCount is reset to 0 before every requestConfig call, so a repeated init starts
		// counting from zero again.
		ConfigManager.requestCount = 0;
		configManager.requestConfig();
		KPLog.i("KP SDK Version = 1.10.16");
		// In combine mode, CombineModeFlag.enabled becomes true. That turns off every EventRecorder
		// report in this class: install, start, end and logEvent.
		if (!kpConfig.isCombine()) {
			if (!CombineModeFlag.getInstance().enabled) {
				EventRecorder.getInstance();
				Context appContext = SdkInitializer.appContext;
				if (appContext == null) {
					throw new IllegalArgumentException("\u9700\u8981\u81ea\u5b9a\u4e49\u4e2a\u4e00\u4e2a\u7c7b MyApp \u7ee7\u627f Application \u7c7b\uff0c\u5e76\u8c03\u7528 KPSDK.applicationOnCreate(this); \u5177\u4f53\u8bf7\u53c2\u8003 sdk \u6587\u6863\u5904\u7406");
				}
				SharedPreferences sharedPreferences = appContext.getSharedPreferences(PrefsUtil.getPrefsName(appContext,
						"SharedPreferences_Record_Install"), Context.MODE_PRIVATE);
				if (sharedPreferences != null ? !sharedPreferences.getBoolean("SharedPreferences_Record_Install", false)
						: true) {
					EventRecorder.record("install", null);
					PrefsUtil.saveBoolean(appContext, "SharedPreferences_Record_Install", true);
				}
			}
		} else {
			// Nothing in this class sets the flag back to false, so combine mode stays on for the
			// rest of the process.
			CombineModeFlag.getInstance().enabled = true;
		}
	}

	/**
	 * 抖音渠道统计
	 */
	public static void initDouYinChannel(){
		ConfigManager.getInstance();
		if (ServiceHolder.instance == null) {
			ServiceHolder.instance = new ServiceHolder();
		}
		DouYinTracker.getInstance();
		// The flag is set before the reflective call, so it stays true even when the library is
		// missing and only a log line results.
		KPAppData.getInstance().douYinChannel = true;
		try {
			// 通过反射调用抖音库，库不存在时只打印日志
			Class<?> douYinClass = Class.forName("com.kp.douyin.KPDouYinCore");
			Log.i("KPSDK", "\u6296\u97f3\u65b9\u6cd5");
			// getInstance is static, so it is invoked with a null receiver. setUseDouYin is then
			// called on the returned object. Any Exception, including ClassNotFoundException,
			// NoSuchMethodException and InvocationTargetException, is caught and logged.
			Object douYinCore = douYinClass.getMethod("getInstance").invoke(null);
			douYinClass.getMethod("setUseDouYin").invoke(douYinCore);
		} catch (Exception e) {
			Log.i("KPSDK", "\u6296\u97f3\u6ca1\u5e93\u6587\u4ef6");
			e.printStackTrace();
		}
	}

	/**
	 * 抖音渠道统计
	 */
	public static void handleIntentData(Intent intent){
		ConfigManager.getInstance();
		if (ServiceHolder.instance == null) {
			ServiceHolder.instance = new ServiceHolder();
		}
		// A null intent, or one with no data URI, causes no action.
		if (intent != null && intent.getData() != null) {
			DouYinTracker.getInstance();
			if (KPAppData.getInstance().douYinChannel) {
				intent.getData().toString();
			}
		}
	}

	/**
	 * TAP初始化成就系统
	 */
	public static void initTapAchievement(KPTapAchievementCallback callback){		
		TapAchievementLogin.getInstance();
		// setShowToast reads this flag later.
		KPAppData.getInstance().useTapAchievement = true;
		CallbackHub.getInstance().tapAchievementStatusCallback = callback;
	}

	/**
	 * TAP显示成就系统页
	 */
	public static void showAchievementPage() {
		TapAchievementLogin.getInstance();
		TapAchievementManager.getInstance();
	}

	/**
	 * TAP 设置是否显示toast提示
	 */
	public static void setShowToast(boolean showToast) {
		TapAchievementLogin.getInstance();
		TapAchievementManager.getInstance();
		if (SdkConfigFlags.isCN) {
			boolean useTapAchievement = KPAppData.getInstance().useTapAchievement;
		}
	}

	/**
	 * 上报角色信息
	 * @param kpRoleModel 角色信息
	 * @param kpBaseCallback 上报回调
	 */
	public static void roleInfo(KPRoleModel kpRoleModel, final KPBaseCallback kpBaseCallback) {
		ConfigManager configManager = ConfigManager.getInstance();
		// The callback is stored before the login check, so both branches use the same stored
		// slot.
		CallbackHub.getInstance().roleInfoCallback = kpBaseCallback;
		// When not logged in, the method answers at once with status 0 and sends no request.
		if (!KPAppData.getInstance().isLogin) {
			Log.i("KPSDK", "\u7528\u6237\u672a\u767b\u5f55");
			if (CallbackHub.getInstance().roleInfoCallback != null) {
				KPResponse response = new KPResponse();
				response.setStatus(0);
				CallbackHub.getInstance().roleInfoCallback.result(response);
			}
		} else {
			// In a combine config no request is sent, and this method does not call the callback.
			if (!KPAppData.getInstance().config.isCombine()) {
				KPHttpMgr.getInstance().roleInfoRequest(kpRoleModel, new RoleInfoResultCallback(configManager));
			}
			if (ServiceHolder.instance == null) {
				ServiceHolder.instance = new ServiceHolder();
			}
		}
		// The role model is saved in every case, including when the user is not logged in.
		KPAppData.getInstance().setRoleModel(kpRoleModel);
	}

	/**
	 * 检查是否可以支付；日本区未选择年龄时进入选择年龄界面
	 */
	public static void checkPaymentAble(KPERegionType payRegion, KPBaseCallback callback) {
		ConfigManager.getInstance();
		// Region and callback are stored first. Any region other than JP skips straight to
		// notifyPaymentAble.
		KPAppData.getInstance().payRegion = payRegion;
		CallbackHub.getInstance().paymentAbleCallback = callback;
		if (payRegion == KPERegionType.JP) {
			Activity activity = KPUIUtil.getActivity();
			String uid = KPAppData.getInstance().getUid();
			long ageRange;
			// Preferences hold a JSON object that maps uid to an age-range string. Example: stored
			// {"1001":"2"} with uid "1001" gives ageRange 2. An empty uid, empty preferences, a
			// uid that is not present, or a value that is not a number gives -1.
			if (!KPStrUtil.isEmpty(uid)) {
				String ageRangeJson = PrefsUtil.getString(activity, "SharedPreferences_JP_AgeRange");
				if (!KPStrUtil.isEmpty(ageRangeJson)) {
					HashMap<String, String> map = new HashMap<>();
					if (ageRangeJson != null && ageRangeJson.length() > 0) {
						try {
							JSONObject object = new JSONObject(ageRangeJson);
							Iterator<String> iterator = object.keys();
							while (iterator.hasNext()) {
								String key = iterator.next();
								map.put(key, object.getString(key));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					KPLog.i(map.toString());
					String value = map.get(uid);
					if (value != null) {
						try {
							ageRange = Long.parseLong(value);
						} catch (Exception e) {
							e.printStackTrace();
							ageRange = -1L;
						}
					} else {
						ageRange = -1L;
					}
				} else {
					ageRange = -1L;
				}
			} else {
				ageRange = -1L;
			}
			KPAppData.getInstance().payAgeRange = ageRange;
			// For -1 the method returns without notifying, so the callback stays in
			// paymentAbleCallback and is not called here.
			if (ageRange == -1L) {
				KPLog.i("\u8fdb\u5165\u9009\u62e9\u5e74\u9f84\u754c\u9762");
				if (StateHolder.instance == null) {
					StateHolder.instance = new StateHolder();
				}
				return;
			}
		}
		CallbackHub.getInstance().notifyPaymentAble();
	}

	/**
	 * @param kpPayModel 充值信息
	 * @param isPayUseSDKLoading 是否使用SDK的加载框
	 * @param kpPayCallback 支付回调
	 */
	public static void pay(KPPayModel kpPayModel,boolean isPayUseSDKLoading, KPPayCallback kpPayCallback) {
		SdkBootstrap.getInstance();
		KPAppData.getInstance().isPayUseSDKLoading = isPayUseSDKLoading;
		// 游戏订单号与透传参数互相补全
		if (KPStrUtil.isEmpty(kpPayModel.getGameOrderId())) {
			// Example: gameOrderId empty and orderExtra "A1" gives "A1" for both. If both are
			// empty, both stay empty.
			kpPayModel.setGameOrderId(kpPayModel.getOrderExtra());
		}
		if (KPStrUtil.isEmpty(kpPayModel.getOrderExtra())) {
			kpPayModel.setOrderExtra(kpPayModel.getGameOrderId());
		}
		if (StateHolder.instance == null) {
			StateHolder.instance = new StateHolder();
		}
		// The callback is stored before PayDialog is shown, and the dialog receives the adjusted
		// kpPayModel as its parameter.
		CallbackHub.getInstance().payCallback = kpPayCallback;
		if (StateHolder.instance == null) {
			StateHolder.instance = new StateHolder();
		}
		PageNavigator.getInstance().showViewWithParams(PayDialog.class, kpPayModel);
	}

	/**
	 * @param kpPayModel 充值信息
	 * @param kpPayCallback 支付回调
	 *
	 * 使用SDK的加载框进行支付
	 */
	public static void pay(KPPayModel kpPayModel, KPPayCallback kpPayCallback) {
		// This overload always uses the SDK loading indicator.
		pay(kpPayModel,true,kpPayCallback);
	}

	/**
	 * @param title 标题
	 * @param message 消息
	 * @param agree 同意按钮文字
	 * @param disAgree 不同意按钮文字
	 * @param dialogListener 点击按钮回调监听器
	 *
	 * 加载对话框，对话框样式都是固定的
	 */
	public static void showDialog(String title, String message, String agree, String disAgree, KPDialogListener dialogListener) {
		// This uses the activityHost set by init, so init should have run before a dialog is
		// shown.
		Activity activity = PageNavigator.getInstance().activityHost;
		DialogHelper dialogHelper = DialogHelper.getInstance();
        dialogHelper.showDialogWithButtons(activity, title, message, agree, disAgree, dialogListener, 0);
	}

	/**
	 * @param url WebView的Url链接
	 *
	 * 打开WebView加载网页
	 */
	public static void goWebView(String url) {
		KPUIUtil.goWebView(PageNavigator.getInstance().activityHost, url);
	}

	/**
	 * @param agreementType 打开相应的协议的的加载网页
	 *
	 * 打开WebView加载网页
	 */
	public static void goWebView(KPEAgreementType agreementType) {
		Activity activity = PageNavigator.getInstance().activityHost;
		KPAgreementModel agreementModel = null;

		// Privacy, terms and child models are checked in that order, and the first one whose type
		// matches is opened. With no match, or all models null, the method returns without opening
		// anything.
		if (KPAppData.getInstance().privacyAgreementModel != null && KPAppData.getInstance().privacyAgreementModel.type == agreementType) {
			agreementModel = KPAppData.getInstance().privacyAgreementModel;
		}
		else if (KPAppData.getInstance().termsOfServiceAgreementModel != null &&
				KPAppData.getInstance().termsOfServiceAgreementModel.type == agreementType) {
			agreementModel = KPAppData.getInstance().termsOfServiceAgreementModel;
		}
		else if (KPAppData.getInstance().childAgreementModel != null && KPAppData.getInstance().childAgreementModel.type == agreementType) {
			agreementModel = KPAppData.getInstance().childAgreementModel;
		}

		if (agreementModel == null) {
			return;
		}

		KPUIUtil.goWebView(activity, agreementModel.url);
	}

	/**
	 * 打开用户中心
	 */
	public static void userCenter() {
		FeedbackLauncher.getInstance().openUserCenter();
	}

	/**
	 * 商品查询
	 * @param productId 游戏服务器获取到的商品id
	 * @param productsCallback 产品查询回调
	 */
	public static void products(List<String> productId, KPProductsCallback productsCallback) {
		products(productId, productsCallback, false);
	}

	/**
	 * 商品查询
	 * @param productId 游戏服务器获取到的商品id
	 * @param productsCallback 产品查询回调
	 * @param needLoading 是否显示加载框
	 */
	public static void products(List<String> productId, KPProductsCallback productsCallback, boolean needLoading) {
		CallbackHub.getInstance().productsCallback = productsCallback;
		ConfigManager configManager = ConfigManager.getInstance();
		// A null list is taken as an empty one, here and in the retries.
		if (productId == null) {
			productId = new ArrayList<>();
		}
		// The product ids, the loading choice and a zeroed retryCount are kept on ConfigManager so
		// that ListResultCallback's later handling can reuse them.
		configManager.pendingKeys = productId;
		configManager.loadingShown = needLoading;
		configManager.retryCount = 0;
		if (needLoading) {
			KPLoading.getInstance().show();
		}
		// Outside CN an empty list is answered at once: loading is hidden, a response with an
		// empty productList and status 0 is delivered, and the callback slot is cleared so it
		// fires once. In CN an empty list is still sent as a request.
		if (!SdkConfigFlags.isCN && (productId == null || productId.size() == 0)) {
			KPLoading.getInstance().hide();
			CallbackHub callbackHub = CallbackHub.getInstance();
			if (callbackHub.productsCallback != null) {
				List<KPProductModel> list = new ArrayList<>();
				KPProductResponse response = new KPProductResponse();
				response.productList = list;
				response.setStatus(list.size() > 0 ? 1 : 0);
				callbackHub.productsCallback.result(response);
				callbackHub.productsCallback = null;
			}
		} else {
			if (ServiceHolder.instance == null) {
				ServiceHolder.instance = new ServiceHolder();
			}
			if (ServiceHolder.instance == null) {
				ServiceHolder.instance = new ServiceHolder();
			}
			ServiceHolder productManager = ServiceHolder.instance;
			HashMap<String, Object> map = new HashMap<>();
			// 商品id以逗号拼接
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < productId.size(); i++) {
				// Example: ["a","b","c"] becomes "a,b,c". The StringBuilder object itself, not a
				// String, is put into the map.
				builder.append(i == 0 ? productId.get(i) : "," + productId.get(i));
			}
			map.put("productIds", builder);
			// ListResultCallback receives the ServiceHolder instance ensured just above.
			KPHttpMgr.getInstance().productRequest(map, new ListResultCallback(productManager));
		}
	}

	/**
	 * 退出登录
	 */
	public static void logout(final KPBaseCallback callback) {
		// LogoutHelper is created lazily here. loginAPI and logout() use the same lazy creation.
		if (LogoutHelper.instance == null) {
			LogoutHelper.instance = new LogoutHelper();
		}
		// LogoutHelper.logout runs before CallbackHub.logout, and the callback is stored between the two
		// calls.
		LogoutHelper.logout();
		CallbackHub.getInstance().logoutCallback = callback;
		CallbackHub.getInstance().logout();
	}

	/**
	 * @param word 敏感词检测字符串
	 *
	 * 敏感词检测
	 */
	public static boolean sensitiveWordCheck(String word) {
		// The word list is loaded from assets/word.txt on first use. Lines are joined with no
		// separator and then split on commas. Example: "a,b" then "c,d" gives "a,bc,d", which
		// gives {a, bc, d}.
		if (!SensitiveWordFilter.loaded) {
			synchronized (SensitiveWordFilter.class) {
				// 从 assets 中加载以逗号分隔的敏感词
				StringBuilder builder = new StringBuilder();
				// SdkInitializer.appContext must already be set, which means
				// applicationOnCreate(Application) has run.
				AssetManager assets = SdkInitializer.appContext.getAssets();
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("word.txt"), "utf-8"))) {
					while (true) {
						String line = reader.readLine();
						if (line == null) {
							break;
						}
						builder.append(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					String[] words = builder.toString().split(",");
					SensitiveWordFilter.setWords(new HashSet<>(Arrays.asList(words)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// loaded is set even after an IOException, so the file is not read again. Any
				// later call works with whatever set was stored.
				SensitiveWordFilter.loaded = true;
			}
		}
		// The result comes from SensitiveWordFilter.containsWord against the loaded set.
		return SensitiveWordFilter.containsWord(word);
	}

	/**
	 * 敏感词过滤，将敏感词替换为等长的*
	 */
	public static String sensitiveWord(String word) {
		// This shares the loaded flag and the word set with sensitiveWordCheck, so whichever
		// method runs first loads the list for both.
		if (!SensitiveWordFilter.loaded) {
			synchronized (SensitiveWordFilter.class) {
				// 从 assets 中加载以逗号分隔的敏感词
				StringBuilder builder = new StringBuilder();
				AssetManager assets = SdkInitializer.appContext.getAssets();
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("word.txt"), "utf-8"))) {
					while (true) {
						String line = reader.readLine();
						if (line == null) {
							break;
						}
						builder.append(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					String[] words = builder.toString().split(",");
					SensitiveWordFilter.setWords(new HashSet<>(Arrays.asList(words)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				SensitiveWordFilter.loaded = true;
			}
		}
		// matchLength gives the length of a match that starts at i, or 0 for none. On a hit, the
		// match is collected and i jumps to its last character so the loop's i++ continues after
		// it. Example: "abXcd" with word "bX": at i=1 the length is 2, end is 3, "bX" is added, i
		// becomes 2 and then 3. word must not be null.
		HashSet<String> set = new HashSet<>();
		for (int i = 0; i < word.length(); i++) {
			int matchLength = SensitiveWordFilter.matchLength(word, i);
			if (matchLength > 0) {
				int end = matchLength + i;
				set.add(word.substring(i, end));
				i = end - 1;
			}
		}
		// Each distinct match is replaced everywhere by as many asterisks as it has characters:
		// "bX" becomes "**", so "abXcd" becomes "a**cd".
		for (String sensitive : set) {
			int length = sensitive.length();
			String mask = String.valueOf('*');
			for (int i = 1; i < length; i++) {
				mask = mask + "*";
			}
			word = word.replace(sensitive, mask);
		}
		return word;
	}

	public static KPELanguage getLanguage() {
		return LanguageUtil.getLanguage();
	}

	public static void setLanguage(KPELanguage language) {
		KPAppData.getInstance().setLanguage(language);
	}

	/**
	 * @param loginType 需要展示的登录方式
	 * @param kpLoginCallback 登录回调
	 *
	 * 单独SDK登录接口使用
	 */
	public static void loginAPI(KPELoginType loginType, KPLoginCallback kpLoginCallback) {
		// loginAPI uses altLoginCallback, a slot separate from login's loginCallback, and marks
		// customLogin. It does not check isSDKInit or the logout flag the way login does.
		CallbackHub.getInstance().altLoginCallback = kpLoginCallback;
		KPAppData.getInstance().customLogin = true;

		if (LogoutHelper.instance == null) {
			LogoutHelper.instance = new LogoutHelper();
		}
		//如果没有历史账号 走多登录自定义登录
		if (KPAppData.getInstance().userHistoryList.size() == 0) {
			if (LoginManager.instance == null) {
				LoginManager.instance = new LoginManager();
			}
			LoginManager.instance.login(loginType);
		}
		//如果有历史账号，token登录
		else {
			// Only the first history entry's token is sent, and loginType is passed to
			// ApiTokenLoginCallback.
			KPUserModel userModel = KPAppData.getInstance().userHistoryList.get(0);
			KPHttpMgr.getInstance().loginTokenRequest(userModel.token, new ApiTokenLoginCallback(loginType));
		}
	}

	/**
	 * 调用该方法进行登录，登录界面不显示关闭按钮
	 */
	public static void login(final KPLoginCallback callback) {
		// This overload always hides the close button on the login screen.
		login(false, callback);
	}

	/**
	 * 调用该方法进行登录，并决定是否显示登录界面的关闭按钮
	 */
	public static void login(boolean isShowLoginCloseBtn, KPLoginCallback callback) {
		CallbackHub.getInstance().loginCallback = callback;
		KPAppData.getInstance().isShowLoginCloseBtn = isShowLoginCloseBtn;
		SdkBootstrap sdkBootstrap = SdkBootstrap.getInstance();
		// isLoginUIShow is set before any other work, so a second call made while it is true only
		// replaces the callback and the close-button flag.
		if (KPAppData.getInstance().isSDKInit && !KPAppData.getInstance().isLoginUIShow) {
			KPAppData.getInstance().isLoginUIShow = true;
			KPAppData.getInstance().resetData();
			// Heartbeat and feedback polling are stopped with the same steps as onStop before the
			// login flow starts.
			HeartbeatScheduler.getInstance().stopHeartbeat();
			FeedbackPoller feedbackPoller = FeedbackPoller.getInstance();
			KPLog.i("KP-\u53cd\u9988-\u505c\u6b62");
			Timer timer = feedbackPoller.timer;
			if (timer != null) {
				timer.cancel();
				feedbackPoller.timer = null;
			}
			// 有历史账号时用token登录，否则展示登录界面
			if (!UserHistoryStore.isLogoutFlagged(KPUIUtil.getActivity()) && KPAppData.getInstance().userHistoryList.size() != 0) {
				KPUserModel userModel = KPAppData.getInstance().userHistoryList.get(0);
				KPHttpMgr.getInstance().loginTokenRequest(userModel.token, new LoginResultCallback(sdkBootstrap));
			} else {
				KPAppData.getInstance().resetData();
				// When history exists but a logout is flagged, HistoryLoginPage is shown. With no
				// history, SdkBootstrap.initSdk() is called.
				if (KPAppData.getInstance().userHistoryList.size() > 0) {
					PageNavigator.getInstance().showView(HistoryLoginPage.class);
				} else {
					SdkBootstrap.initSdk();
				}
			}
		}
	}

	/**
	 * @param oneLoginType 进入到指定登录方式的界面
	 * 调用该方法跳转到对应的登录方式界面
	 */
	public static void login(KPELoginType oneLoginType,KPLoginCallback callback) {
		CallbackHub.getInstance().loginCallback = callback;
		// This overload always shows the close button and stores oneLoginType. The guard and stop
		// steps are the same as in login(boolean, callback).
		KPAppData.getInstance().isShowLoginCloseBtn = true;
		KPAppData.getInstance().oneLoginType = oneLoginType;
		SdkBootstrap sdkBootstrap = SdkBootstrap.getInstance();
		if (KPAppData.getInstance().isSDKInit && !KPAppData.getInstance().isLoginUIShow) {
			KPAppData.getInstance().isLoginUIShow = true;
			KPAppData.getInstance().resetData();
			HeartbeatScheduler.getInstance().stopHeartbeat();
			FeedbackPoller feedbackPoller = FeedbackPoller.getInstance();
			KPLog.i("KP-\u53cd\u9988-\u505c\u6b62");
			Timer timer = feedbackPoller.timer;
			if (timer != null) {
				timer.cancel();
				feedbackPoller.timer = null;
			}
			if (!UserHistoryStore.isLogoutFlagged(KPUIUtil.getActivity()) && KPAppData.getInstance().userHistoryList.size() != 0) {
				KPUserModel userModel = KPAppData.getInstance().userHistoryList.get(0);
				// Token login here uses OneLoginTokenCallback. The fallback always shows
				// OneLoginDialog, whether or not there is history.
				KPHttpMgr.getInstance().loginTokenRequest(userModel.token, new OneLoginTokenCallback(sdkBootstrap));
			} else {
				KPAppData.getInstance().resetData();
				KPAppData.getInstance().resetData();
				if (StateHolder.instance == null) {
					StateHolder.instance = new StateHolder();
				}
				PageNavigator.getInstance().showView(OneLoginDialog.class);
			}
		}
	}

	public static void feedback() {
		FeedbackLauncher.getInstance().openFeedback();
	}

	public static void feedbackNoticeCallback(KPFeedbackCallback feedbackCallback) {
		ConfigManager.getInstance();
		// Only the callback is stored. Nothing here opens a page.
		CallbackHub.getInstance().feedbackCallback = feedbackCallback;
		FeedbackLauncher.getInstance();
	}

	public static void feedback(KPCommonCallback callback) {
	}

	public static void logout() {
		if (LogoutHelper.instance == null) {
			LogoutHelper.instance = new LogoutHelper();
		}
		// Unlike logout(callback), this leaves logoutCallback untouched, so a callback set earlier
		// through logoutCallback or logout(callback) is still in place for CallbackHub.logout.
		LogoutHelper.logout();
		CallbackHub.getInstance().logout();
	}

	public static void logoutCallback(KPBaseCallback callback) {
		CallbackHub.getInstance().logoutCallback = callback;
	}

	public static void onCreate() {
		KPLog.i("KPActivityLifeMgr---","onCreate");
		KPLog.i("KPActivityLifeMgr---","onCreate");
	}

	public static void onStart() {
		if (AntiAddictionManager.instance == null) {
			AntiAddictionManager.instance = new AntiAddictionManager();
		}
		// The real-name check starts on every onStart. AntiAddictionManager is created lazily the
		// first time.
		AntiAddictionManager.instance.startRealNameCheck();
		HeartbeatScheduler.getInstance();
		FeedbackPoller.getInstance();
		// The start and end events pair with onStop. Both are skipped while CombineModeFlag.enabled
		// is true.
		if (!CombineModeFlag.getInstance().enabled) {
			EventRecorder.getInstance();
			// "start" here pairs with the "end" recorded in onStop.
			EventRecorder.record("start", null);
		}
	}

	public static void onResume() {
		// enterGame pairs with leaveGame in onPause. Heartbeat and polling started here are
		// stopped in onStop and at login.
		KPEventMgr.getInstance().enterGame();
		HeartbeatScheduler.getInstance().startHeartbeat(false);
		FeedbackPoller.getInstance().startPolling(false);
	}

	public static void onPause() {
		KPEventMgr.getInstance().leaveGame();
	}

	public static void onRestart() {
	}

	public static void onStop() {
		HeartbeatScheduler.getInstance().stopHeartbeat();
		FeedbackPoller feedbackPoller = FeedbackPoller.getInstance();
		KPLog.i("KP-\u53cd\u9988-\u505c\u6b62");
		Timer timer = feedbackPoller.timer;
		// The Timer is cancelled and the reference cleared, so the poller no longer holds it.
		if (timer != null) {
			timer.cancel();
			feedbackPoller.timer = null;
		}
		if (!CombineModeFlag.getInstance().enabled) {
			EventRecorder.getInstance();
			EventRecorder.record("end", null);
		}
	}

	public static void onDestroy() {
		// PageNavigator is reset when the host Activity is destroyed.
		PageNavigator.getInstance().reset();
		KPLog.i( "之前的 activity 销毁了");
	}

	public static void onNewIntent(Intent intent) {

	}

	public static void showDialog(String title, String message, String agree, KPDialogListener listener) {
		Activity activity = PageNavigator.getInstance().activityHost;
		DialogHelper dialogHelper = DialogHelper.getInstance();
        dialogHelper.showDialogWithButtons(activity, title, message, agree, "", listener, 0);
	}
	
	
	

	/**
	 * 防沉迷
	 */
	public static void anti(KPAntiCallback antiAddictionCallback) {
		
		// needAnti is set only in CN builds. The callback is stored in every build.
		if (SdkConfigFlags.isCN) {
			KPAppData.getInstance().needAnti = true;
		}
		CallbackHub.getInstance().antiAddictionCallback = antiAddictionCallback;
		
	}

	/**
	 * 退出APP
	 */
	public static void exitApp() {
		KPUIUtil.exitApp(KPUIUtil.getActivity());
	}


	/**
	 * 获取用户数据
	 */
	public static KPUserModel getUserModel() {
		return KPAppData.getInstance().userModel;
	}

	/**
	 * 切换账号
	 */
	public static void switchAccount(final KPBaseCallback switchAccountCallback) {
		CallbackHub.getInstance().switchAccountCallback = switchAccountCallback;
		CallbackHub callbackHub = CallbackHub.getInstance();
		// The logout flag is saved before the state is reset. The callback then receives status 1
		// at once, before any login page appears, and the slot is not cleared.
		PrefsUtil.saveBoolean(KPUIUtil.getActivity(), "SharedPreferences_User_Logout", true);
		KPAppData.getInstance().resetData();
		if (callbackHub.switchAccountCallback != null) {
			KPResponse response = new KPResponse();
			response.setStatus(1);
			callbackHub.switchAccountCallback.result(response);
		}
		SdkBootstrap.getInstance();
		KPAppData.getInstance().resetData();
		// The next screen is chosen the same way as in login's fallback: HistoryLoginPage when
		// history exists, otherwise SdkBootstrap.initSdk().
		if (KPAppData.getInstance().userHistoryList.size() > 0) {
			PageNavigator.getInstance().showView(HistoryLoginPage.class);
		} else {
			SdkBootstrap.initSdk();
		}
	}

	/**
	 * 实名认证
	 */
	public static void realName() {
		SdkBootstrap.getInstance();
		PageNavigator.getInstance().showView(RealNameDialog.class);
	}

	/**
	 * 是否海外版SDK
	 */
	public static boolean isHwSDK() {
		return !SdkConfigFlags.isCN;
	}

	/**
	 * 是否国内版SDK
	 */
	public static boolean isCN() {

		return SdkConfigFlags.isCN;
	}

	/**
	 *  注销账号，使用SDK删除账号界面
	 * @param roleModel 角色信息
	 * @param kpBaseCallback
	 */
	public static void deleteUser(KPRoleModel roleModel, KPBaseCallback kpBaseCallback) {
		deleteUser(roleModel, false, kpBaseCallback);
	}

	/**
	 *  注销账号，未登录时直接回调失败
	 * @param useSDKDeleteAccount 是否使用SDK删除账号界面
	 */
	public static void deleteUser(KPRoleModel roleModel, boolean useSDKDeleteAccount, KPBaseCallback kpBaseCallback) {
		CallbackHub.getInstance().accountDeleteCallback = kpBaseCallback;
		KPAppData.getInstance().userSDKDeleteAccount = useSDKDeleteAccount;
		// When not logged in, the callback receives status 0 and the slot is cleared, so it fires
		// once. No page is shown.
		if (!KPAppData.getInstance().isLogin) {
			KPLog.i("sdk \u672a\u767b\u5f55");
			CallbackHub callbackHub = CallbackHub.getInstance();
			if (callbackHub.accountDeleteCallback != null) {
				KPResponse response = new KPResponse();
				response.setStatus(0);
				callbackHub.accountDeleteCallback.result(response);
				callbackHub.accountDeleteCallback = null;
			}
			return;
		}
		SdkBootstrap.getInstance();
		// When logged in, DeleteDialog is shown with roleModel as its parameter, and the
		// userSDKDeleteAccount flag is stored just above.
		PageNavigator.getInstance().showViewWithParams(DeleteDialog.class, roleModel);
	}

	/**
	 *  注销完成后，延迟处理注销结果
	 */
	public static void deleteUserResult() {
		SdkBootstrap.getInstance();
		// Nothing happens when there is no userModel. Otherwise HistoryClearTask is scheduled
		// through KPUIUtil.delay with a value of 200 and the current activity.
		if (KPAppData.getInstance().userModel != null) {
			Activity activity = KPUIUtil.getActivity();
			KPUIUtil.delay(200, new HistoryClearTask(activity));
		}
	}

	/**
	 *  展示用户分享好评
	 */
	public static void review() {
		review(null);
	}

	/**
	 *  展示用户分享好评
	 * @param reviewCallback
	 */
	public static void review(KPReviewCallback reviewCallback) {
		// A null callback is stored as is, as review() does.
		CallbackHub.getInstance().reviewCallback = reviewCallback;
		SdkBootstrap.getInstance();
		PageNavigator.getInstance().showView(ReviewDialog.class);
	}


	/**
	 * 成就系统
	 */
	public static void reach(String achieveId, KPTapAchievementCallback tapAchievementCallback) {
		TapAchievementLogin.getInstance();
		// reach, growSteps and makeSteps all write the same tapAchievementCallback slot, so each
		// call replaces the previous listener.
		CallbackHub.getInstance().tapAchievementCallback = tapAchievementCallback;
		TapAchievementManager.getInstance();
	}

	/**
	 * 成就系统
	 */
	public static void growSteps(String achieveId, int step, KPTapAchievementCallback tapAchievementCallback) {
		TapAchievementLogin.getInstance();
		CallbackHub.getInstance().tapAchievementCallback = tapAchievementCallback;
		TapAchievementManager.getInstance();
	}

	/**
	 * 成就系统
	 */
	public static void makeSteps(String achieveId, int step, KPTapAchievementCallback tapAchievementCallback) {
		TapAchievementLogin.getInstance();
		CallbackHub.getInstance().tapAchievementCallback = tapAchievementCallback;
		TapAchievementManager.getInstance();
	}

	/**
	 * 游戏总游玩时间，固定返回0
	 */
	public static long getGameTime() {
		return 0;
	}

	/**
	 * 显示小菊花
	 */
	public static void showLoading() {
		// This passes the current activity to show. products calls show() with no argument.
		KPLoading.getInstance().show(KPUIUtil.getActivity());
	}

	/**
	 * 隐藏小菊花
	 */
	public static void hideLoading() {
		KPLoading.getInstance().hide();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ登录结果
		if (requestCode == 10102 || requestCode == 11101) {
			// Results for these two request codes are handed to the Tencent library together with
			// QqLoginManager's tokenListener.
			Tencent.onActivityResultData(requestCode, resultCode, data, QqLoginManager.getInstance().tokenListener);
		}

		FeedbackLauncher.getInstance();
		// A missing "status" extra reads as 0, so only an explicit status of 1 under request code
		// 6202 triggers logout.
		if (requestCode == 6202 && data != null && data.getIntExtra("status", 0) == 1) {
			CallbackHub.getInstance().logout();
		}
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Activity activity = KPUIUtil.getActivity();

		// Results that arrive while no Activity is current are ignored.
		if (activity == null) {
			return;
		}

		Log.d("d", "requestPermissionsResult requestCode:" + requestCode);
		// Only request code 100 is handled. Each permission is paired with grantResults at the
		// same index, so both arrays must have the same length.
		if (requestCode == 100) {
			final Map<String, Integer> permissionMap = new HashMap<>();
			List<String> errorPermissionList = new ArrayList<>();

			for (int i = 0; i < permissions.length; i++) {
				permissionMap.put(permissions[i], grantResults[i]);

				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					errorPermissionList.add(permissions[i]);
				}
			}

			// 全部授权成功或未启用权限提示
			if (errorPermissionList.size() == 0 || !PermissionUtil.enabled) {
				return;
			}

			// The title resource is looked up by name in the host package. If it is missing,
			// getIdentifier returns 0 and getString throws Resources.NotFoundException.
			int titleId = activity.getResources().getIdentifier("kp_permission_msg", "string", activity.getPackageName());
			String title = activity.getString(titleId);

			// If filterDenied still returns permissions, the dialog's listener gets that list.
			// Otherwise the dialog's listener is PermissionSettingsListener.
			ArrayList<String> pendingPermissionList = PermissionUtil.filterDenied(activity, true,permissions);
			if (pendingPermissionList.size() > 0) {
				DialogHelper.getInstance().showTitleDialog(activity, title, new PermissionDialogListener(activity, pendingPermissionList));
			}
			else if (PermissionUtil.enabled){
				DialogHelper.getInstance().showTitleDialog(activity, title, new PermissionSettingsListener(activity));
			}
		}
	}

}
