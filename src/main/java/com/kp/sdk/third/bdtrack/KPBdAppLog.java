/*
 * Forwards game lifecycle, retention, role, guide, login, registration and payment events to the
 * BDConvert SDK through one shared instance from getInstance. Most paths end in
 * ConvertReportHelper, either through eventCustom, which drops events when KPAppData.isUseBd is
 * false, or by direct calls for purchases, registration and role creation. eventStartApp runs
 * initBd before sending the start event, so it is expected to come before other reports.
 * Exceptions raised inside a report are caught and printed rather than passed to the caller.
 */
package com.kp.sdk.third.bdtrack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPEvent;
import com.kp.sdk.model.KPEventAttr;
import com.kp.sdk.model.KPProductModel;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;
import com.kp.sdk.utils.PrefsUtil;

import java.util.Map;

import valredex.SdkInitializer;

import tortetro.core.PageNavigator;
import tortetro.core.UserHistoryStore;

import org.json.JSONException;
import org.json.JSONObject;

public class KPBdAppLog {

    /**
     * Created lazily by getInstance and never reset.
     */
    private static KPBdAppLog mInstance = null;
    private Activity mActivity;
    public void onCreate(final Application application) {

    }

    /**
     * Must run before the first report, and SdkInitializer.appContext must already be set. SDK
     * logging is switched on only when KPAppData.isDebug is true.
     */
    public void initBd() {
        // Captured from the navigator's current host activity again on every initBd call.
        mActivity = PageNavigator.getInstance().activityHost;
        KPLog.i("bdAppId = " + KPAppData.getInstance().bdAppId);
        KPLog.i("channel = " + KPAppData.getInstance().channel);

        // A fresh config is built per call, and logging is the only option set on it here.
        BDConvertConfig config = new BDConvertConfig();
        if(KPAppData.getInstance().isDebug){
            config.setEnableLog(true);
        }
        BDConvert.INSTANCE.init(SdkInitializer.appContext,  config);
    }

    /**
     * 次留
     */
    public void secondRetention() {
        KPLog.i("event-bd-retention");
        // When the history store reports the retention as already shown, nothing happens;
        // otherwise the event is reported and a per-uid flag is saved.
        boolean firstShown = UserHistoryStore.isSecondRetentionShown(SdkInitializer.appContext);
        if (!firstShown) {
            try {
                JSONObject eventData = new JSONObject();
                eventData.put("uid", KPAppData.getInstance().getUid());

                // Goes through eventCustom, so with isUseBd false nothing is sent, yet the flag
                // below is still saved.
                eventCustom(KPEvent.kpEventSecondRetention.toString(), eventData);

                Context context = SdkInitializer.appContext;
                // Without a user model there is no uid for the key, so no flag is saved; with uid
                // 1001 the key is SharedPreferences_Second_Retention1001.
                if (KPAppData.getInstance().userModel != null) {
                    PrefsUtil.saveBoolean(context, "SharedPreferences_Second_Retention" + KPAppData.getInstance().userModel.uid, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 单例
    public synchronized static KPBdAppLog getInstance() {
        // The synchronized static method keeps two threads from each building their own instance.
        if (mInstance == null) {
            mInstance = new KPBdAppLog();
        }
        return mInstance;
    }

    /**
     * 是否使用头条上报事件
     */
    private boolean isUseBdAppLog() {
        return KPAppData.getInstance().isUseBd;
    }

    /**
     * 广告价值上报
     */
    public void eventAdRevenue(double amount) {
        KPLog.i("bd-event-ad-revenue");
    }
    /**
     * 上报事件
     *
     * @param eventName 事件名
     * @param params    事件参数
     */
    public void eventCustom(String eventName, JSONObject params) {
        KPLog.i("event-bd-" + eventName);
        // The event name is logged even when reporting is disabled, and only then is the event
        // dropped.
        if (!isUseBdAppLog()) {
            return;
        }
        try {
            // A null params is swapped for an empty object so the SDK always gets a JSON body;
            // eventStartApp relies on this by passing null.
            if (params == null) {
                params = new JSONObject();
            }
            ConvertReportHelper.onEventV3(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }}

    /**
     * 创角，有角色ID时上报
     *
     * @param gameData 角色信息
     */
    public void eventRoleInfo(JSONObject gameData) {
        KPLog.i("event-bd-role");
        try {
           // optString yields an empty string for a missing role id, so the event is sent only
           // when the id is present and non-empty; a null gameData throws and is caught.
           if (!KPStrUtil.isEmpty(gameData.optString(KPEventAttr.RoleId.getName()))) {
                // keyAction calls ConvertReportHelper directly, so this report does not check
                // isUseBd.
                keyAction("create_role", gameData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * App 激活
     */
    public void eventStartApp() {
        // Checked before initBd, so the SDK is not initialised at all when reporting is disabled.
        if (!isUseBdAppLog()) {
            return;
        }
        KPLog.i("bd-event-app-start");
        // Each call to eventStartApp runs SDK init again before the start event.
        initBd();
        eventCustom(KPEvent.kpEventStart.toString(), null);
    }

    /**
     * 试玩指引开始
     *
     * @param gameData
     */
    public void eventGuideStart(JSONObject gameData) {
        eventCustom(KPEvent.kpEventGuideStart2.toString(), gameData);
    }

    /**
     * 试玩指引结束
     *
     * @param gameData
     */
    public void eventGuideEnd(JSONObject gameData) {
        eventCustom(KPEvent.kpEventGuideEnd.toString(), gameData);
    }

    /**
     * 用户登录事件
     *
     * @param uid 用户Id
     */
    public void eventLogin(String uid) {
        KPLog.i("event-bd-login2");
        try {
            new JSONObject().put(KPEventAttr.Uid.getName(), uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发起支付
     *
     * @param payParams productId 商品ID,
     *                  gameOrderId 订单ID
     */
    public void eventStartPay(Map payParams) {
        if (!isUseBdAppLog()) {
            return;
        }
        try {
            String productId = (String) payParams.get("productId");
            String gameOrderId = (String) payParams.get("gameOrderId");
            // Only products listed in cnProducts are reported; an unknown productId sends nothing.
            if (KPAppData.getInstance().cnProducts.containsKey(productId)) {
                KPProductModel productModel = KPAppData.getInstance().cnProducts.get(productId);
                double value = 0;
                try {
                    value = Double.parseDouble(productModel.kpPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 支付开始
                JSONObject eventData = new JSONObject();
                eventData.put("productId", productId);
                eventData.put("gameOrderId", gameOrderId);
                KPLog.i("event-bd-pay-start" + payParams);
                // Sent through eventCustom, which checks isUseBd a second time.
                eventCustom("INITIATE_CHECKOUT", eventData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付成功
     *
     * @param payParams productId 商品ID
     *                  gameOrderId 订单ID
     *                  payType 支付渠道
     */
    public void eventPay(Map<String, Object> payParams) {
        if (!isUseBdAppLog()) {
            return;
        }
        try {
            String productId = (String) payParams.get("productId");
            String gameOrderId = (String) payParams.get("gameOrderId");
            String payType = (String) payParams.get("payType");
            // An unknown productId sends no purchase event.
            if (KPAppData.getInstance().cnProducts.containsKey(productId)) {
                KPProductModel productModel = KPAppData.getInstance().cnProducts.get(productId);
                double value = 0;
                try {
                    value = Double.parseDouble(productModel.kpPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KPLog.i("event-bd-pay" + payParams);
                // The int cast truncates the price to whole units, so kpPrice "6.99" reports 6,
                // and an unparseable price reports 0; quantity is fixed at 1 and the success flag
                // at true.
                ConvertReportHelper.onEventPurchase("inapp", gameOrderId, productId, 1, payType,"\u00a5", true, (int) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void keyAction(String action, JSONObject gameData) {
        try {
            JSONObject addictionInfo = new JSONObject();
            // The action name becomes the only key wrapping gameData, for example {"create_role":
            // {...}}, sent as a game_addiction event.
            addictionInfo.put(action, gameData);
            ConvertReportHelper.onEventV3("game_addiction", addictionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 登录上报，新用户（或调试模式）同时上报注册
     */
    public void login() {
        if (!isUseBdAppLog()) {
            return;
        }
        KPLog.i("bd-event-login");
        KPUserModel user = KPAppData.getInstance().userModel;
        // Nothing is reported unless a user model with a non-empty uid exists.
        if (user != null && !KPStrUtil.isEmpty(user.uid)) {
            try {
                JSONObject loginData = new JSONObject();
                loginData.put("uid", user.uid);
                eventCustom(KPEvent.kpEventLogin.toString(), loginData);

                // Registration follows the login report for new game users, and in debug mode
                // follows every login.
                if (user.newUserGame || KPAppData.getInstance().isDebug) {
                    eventRegister(user.loginType.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户登录
     *
     * @param uid 用户Id
     */
    public void loginWithUserId(String uid) {
        if (!isUseBdAppLog()) {
            return;
        }
        if (KPStrUtil.isEmpty(uid)) {
            return;
        }
    }

    /**
     * 注册事件
     */
    public void eventRegister(String loginWay) throws JSONException {
        if (!isUseBdAppLog()) {
            return;
        }
        KPLog.i("event-bd-register");
        // loginWay comes from the user's login type; true is passed as the success flag.
        ConvertReportHelper.onEventRegister(loginWay, true);
    }

    /**
     * 退出
     */
    public void logout() {
        if (!isUseBdAppLog()) {
            return;
        }
    }

}
