/*
 * Sends game lifecycle, retention, role, guide, login and payment events to GDTAction through one
 * shared instance. initGdt, reached from eventStartApp, initialises and starts the SDK and then
 * sets isInitGdtSuccess, which login and loginWithUserId require, so eventStartApp must run before
 * login can report. Each reporting path checks KPAppData.isUseGdt, either directly or through
 * eventCustom, and payment events carry the price in hundredths as an int. Exceptions are caught
 * and printed inside each method.
 */
package com.kp.sdk.third.gdttrack;

import android.app.Activity;
import android.content.Context;

import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPEvent;
import com.kp.sdk.model.KPEventAttr;
import com.kp.sdk.model.KPProductModel;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;
import com.kp.sdk.utils.PrefsUtil;
import com.qq.gdt.action.GDTAction;

import java.util.Map;

import valredex.SdkInitializer;

import tortetro.core.PageNavigator;
import tortetro.core.UserHistoryStore;

import org.json.JSONObject;

public class KPGdtAction  {
    /**
     * Set only by initGdt once init and start have returned, and never cleared; the login paths
     * return early until it is true.
     */
    private boolean isInitGdtSuccess = false;
    /**
     * Created lazily by getInstance under the class lock and never reset.
     */
    private static KPGdtAction mInstance = null;
    private Activity mActivity;

    /**
     * Has no isUseGdt check of its own; eventStartApp performs that check before calling it.
     */
    public void initGdt(){
        mActivity = PageNavigator.getInstance().activityHost;
        String gdtAppId = KPAppData.getInstance().gdtAppId;
        String gdtSecretKey = KPAppData.getInstance().gdtSecretKey;
        KPLog.i("gdtAppId = " + gdtAppId);
        // Anid collection is switched off before the SDK is initialised.
        GDTAction.setAnidEnable(false);
        // 调用 init 和 start 方法
        GDTAction.init(mActivity, gdtAppId, gdtSecretKey);
        GDTAction.start();
        // If init or start throws, this flag stays false and the activation event below is not
        // sent.
        isInitGdtSuccess = true;
        // Activation is sent here through eventCustom, so eventStartApp afterwards sends a
        // separate start event as well.
        eventCustom("ACTIVATE_APP", new JSONObject());
    }

    /**
     * 次留
     */
    public void secondRetention() {
        // When not yet shown, the event is reported and a per-uid flag saved; the flag is saved
        // even if isUseGdt is false, because eventCustom only skips the send.
        boolean firstShown = UserHistoryStore.isSecondRetentionShown(SdkInitializer.appContext);
        if (!firstShown) {
            try {
                JSONObject eventData = new JSONObject();
                eventData.put("uid", KPAppData.getInstance().getUid());
                eventCustom(KPEvent.kpEventSecondRetention.toString(), eventData);

                Context context = SdkInitializer.appContext;
                if (KPAppData.getInstance().userModel != null) {
                    PrefsUtil.saveBoolean(context, "SharedPreferences_Second_Retention" + KPAppData.getInstance().userModel.uid, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 单例
    public synchronized static KPGdtAction getInstance() {
        if (mInstance == null) {
            mInstance = new KPGdtAction();
        }
        return mInstance;
    }

    /**
     * 是否使用gdt上报事件
     */
    private boolean isUseGdtTrack() {
        return KPAppData.getInstance().isUseGdt ;
    }
    public void onResume() {
        // START_APP is logged on each resume with no params; isInitGdtSuccess is not checked here.
        if (isUseGdtTrack()) {
            try {
                GDTAction.logAction("START_APP");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 广告价值上报
     */
    public void eventAdRevenue(double amount) {

    }
    /**
     * 上报事件
     *
     * @param eventName 事件名
     * @param params    事件参数
     */
    public void eventCustom(String eventName, JSONObject params) {
        if (!isUseGdtTrack()) {
            return;
        }
        try {
            // params may be null, since eventStartApp passes null.
            GDTAction.logAction(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 创角，有角色ID时上报
     *
     * @param gameData 角色信息
     */
    public void eventRoleInfo(JSONObject gameData) {
        try {
            // A missing role id gives an empty string from optString, so nothing is sent; the
            // event still passes the isUseGdt check in eventCustom.
            if (!KPStrUtil.isEmpty(gameData.optString(KPEventAttr.RoleId.getName()))) {
                eventCustom("CREATE_ROLE", gameData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * App 激活
     */
    public void eventStartApp() {
        if (!isUseGdtTrack()) {
            return;
        }
        try {
            // Initialisation and the start event share one try, so an exception during init skips
            // the start event.
            initGdt();
            eventCustom(KPEvent.kpEventStart.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 试玩指引开始
     *
     * @param gameData
     */
    public void eventGuideStart(JSONObject gameData) {
        eventCustom(KPEvent.kpEventGuideStart.toString(), gameData);
    }
    /**
     * 试玩指引结束
     *
     * @param gameData
     */
    public void eventGuideEnd(JSONObject gameData) {
        JSONObject data = new JSONObject();
    }
    /**
     * 用户登录事件
     *
     * @param uid 用户Id
     */
    public void eventLogin(String uid) {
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
        if (!isUseGdtTrack()) {
            return;
        }
        try {
            String productId = (String) payParams.get("productId");
            String gameOrderId = (String) payParams.get("gameOrderId");
            // Only products listed in cnProducts are reported; an unknown productId sends nothing.
            if (KPAppData.getInstance().cnProducts.containsKey(productId)) {
                KPProductModel productModel = KPAppData.getInstance().cnProducts.get(productId);
                try {
                    // The price is multiplied by 100 and rounded to int, so "6.50" gives 650. A
                    // parse failure skips the whole event instead of reporting 0.
                    double value = Double.parseDouble(productModel.kpPrice);
                    value = value * 100;
                    JSONObject eventData = new JSONObject();
                    eventData.put("product_id", productId);
                    eventData.put("game_order_id", gameOrderId);
                    eventData.put("value", (int) Math.round(value));
                    GDTAction.logAction("INITIATE_CHECKOUT", eventData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        if (!isUseGdtTrack()) {
            return;
        }
        try {
            String productId = (String) payParams.get("productId");
            String gameOrderId = (String) payParams.get("gameOrderId");
            String payType = (String) payParams.get("payType");
            if (KPAppData.getInstance().cnProducts.containsKey(productId)) {
                KPProductModel productModel = KPAppData.getInstance().cnProducts.get(productId);
                try {
                    double value = Double.parseDouble(productModel.kpPrice);
                    value = value * 100;
                    JSONObject eventData = new JSONObject();
                    eventData.put("product_id", productId);
                    eventData.put("game_order_id", gameOrderId);
                    // payType goes under a camel-case key, while the other keys use underscores.
                    eventData.put("payType", payType);
                    // Same hundredths conversion as eventStartPay, so "6.99" is sent as 699; a
                    // parse failure skips the purchase event.
                    eventData.put("value", (int) Math.round(value));
                    GDTAction.logAction("PURCHASE", eventData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置用户ID并上报注册
     */
    public void login() {
        // Requires initGdt to have finished, so a login before eventStartApp sets no user id and
        // reports nothing.
        if (!isUseGdtTrack() || !isInitGdtSuccess) {
            return;
        }
        // 设置gdt的uid
        KPUserModel user = KPAppData.getInstance().userModel;
        if (user != null && !KPStrUtil.isEmpty(user.uid)) {
            try {
                JSONObject loginData = new JSONObject();
                loginData.put("uid", user.uid);
                // Sets the SDK user id, then logs REGISTER directly rather than through
                // eventCustom; every call with a valid user logs it again.
                GDTAction.setUserUniqueId(user.uid);
                GDTAction.logAction("REGISTER", loginData);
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
        // Also returns early before initGdt has completed.
        if (!isUseGdtTrack() || !isInitGdtSuccess) {
            return;
        }
        if (KPStrUtil.isEmpty(uid)) {
            return;
        }
    }

    /**
     * 退出
     */
    public void logout() {
        if (!isUseGdtTrack()) {
            return;
        }
    }
}
