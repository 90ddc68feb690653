/*
 * Holds the game's callbacks for one SDK session and turns SDK outcomes into responses for them.
 * Pay, bind, unbind and delete results are each delivered once, after which their callback is
 * cleared. Privacy, logout and login-expiry callbacks stay registered for later calls. endSession
 * marks the user logged out in preferences and resets KPCombineAppData; for custom login it also
 * wipes stored history. It then reports status 1 to the logout callback, tells the event manager,
 * clears the token and stops feedback polling.
 */
package garravan;

import android.app.Activity;

import com.kp.base.sdk.callback.KPCombineAntiCallback;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineFeedbackCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.response.KPCombinePayResponse;
import com.kp.base.sdk.response.KPCombinePrivacyResponse;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.combine.sdk.callback.KPCombineProductsCallback;
import com.kp.combine.sdk.mgr.KPCombineEventMgr;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.utils.KPUIUtil;

import kpcombines.SpUtil;

public class SessionManager {

    public static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public boolean initialized;

    /**
     * Set by SdkInitMgr.showPrivacy and not cleared after notifyPrivacyResult uses it.
     */
    public KPCombinePrivacyCallback privacyCallback;
    /**
     * Receives the channel SDK's init result from SdkInitMgr.init.
     */
    public KPCombineInitCallback initCallback;
    public KPCombineLoginCallback loginCallback;
    public KPCombineLoginCallback accountLoginCallback;
    public KPCombineBaseCallback logoutCallback;
    public KPCombinePayCallback payCallback;
    public KPCombineBaseCallback authCallback;
    public KPCombineFeedbackCallback feedbackCallback;

    public KPCombineBaseCallback switchCallback;
    /**
     * Receives status 22 when the switch-account limit dialog closes and 23 when a plain limit
     * dialog is confirmed.
     */
    public KPCombineAntiCallback antiCallback;
    /**
     * Receives product lists from SdkInitMgr.queryProducts.
     */
    public KPCombineProductsCallback productsCallback;

    public KPCombineBaseCallback unbindResultCallback;
    public KPCombineBaseCallback bindResultCallback;
    public KPCombineBaseCallback baseCallback;
    public KPCombineBaseCallback deleteCallback;


    /**
     * 支付结果返回
     */
    public void notifyPayResult(String productId, String gameOrderId, String orderExtra, int isProduction, String msg, int status) {
        if (payCallback != null) {
            KPCombinePayResponse response = new KPCombinePayResponse();
            response.orderExtra = orderExtra;
            response.gameOrderId = gameOrderId;
            response.productId = productId;
            response.isProduction = isProduction;
            response.setMsg(msg);
            response.setStatus(status);
            payCallback.result(response);
            // Cleared after delivery, so a second result goes nowhere until the game sets a new
            // pay callback.
            payCallback = null;
        }
    }

    /**
     * 绑定返回
     */
    public void notifyBindResult(boolean bindResult) {
        if (bindResultCallback != null) {
            KPCombineResponse response = new KPCombineResponse();
            // true maps to status 1 and false to 0, the same mapping used by the unbind, privacy
            // and delete results.
            response.setStatus(bindResult ? 1 : 0);
            bindResultCallback.result(response);
            bindResultCallback = null;
        }
    }

    /**
     * 解除绑定返回
     */
    public void notifyUnbindResult(boolean unbindResult) {
        if (unbindResultCallback != null) {
            KPCombineResponse response = new KPCombineResponse();
            response.setStatus(unbindResult ? 1 : 0);
            unbindResultCallback.result(response);
            unbindResultCallback = null;
        }
    }

    /**
     * 隐私返回
     */
    public void notifyPrivacyResult(boolean privacyResult) {
        if (privacyCallback != null) {
            KPCombinePrivacyResponse response = new KPCombinePrivacyResponse();
            response.setStatus(privacyResult ? 1 : 0);
            // Unlike the other notify methods, the privacy callback stays set after use.
            privacyCallback.privacyCallback(response);

        }
    }

    /**
     * 删除账号结果返回
     */
    public void deleteResult(boolean deleted) {
        if (deleteCallback != null) {
            KPCombineResponse response = new KPCombineResponse();
            response.setStatus(deleted ? 1 : 0);
            deleteCallback.result(response);
            deleteCallback = null;
        }
    }

    public void logout() {
        // Logging out and ending the session follow the same path.
        endSession();
    }

    public void endSession() {
        Activity activity = KPUIUtil.getActivity();
        // setUserLogout calls getSharedPreferences on this activity, so a current activity must
        // exist.
        PrefsUtil.setUserLogout(activity, true);
        KPCombineAppData.getInstance().resetData();
        // customLogin is read after resetData, so the custom-login cleanup runs only if that flag
        // is still set after the reset.
        KPCombineLog.i("" + KPCombineAppData.getInstance().customLogin);
        //自己登录
        if (KPCombineAppData.getInstance().customLogin) {
            //清空当前账号信息
            SpUtil.putString(activity, "SharedPreferences_User_Model", "");
            KPCombineAppData.getInstance().userHistoryList.clear();            //清空本地历史账号数据

            LoginMgr.getInstance().reset();
        }
        // The logout callback is not cleared, so it is told of every later session end too.
        if (logoutCallback != null) {
            KPCombineResponse response = new KPCombineResponse();
            response.setStatus(1);
            logoutCallback.result(response);
        }
        // Event logout, token clearing and stopping feedback polling run after the game has been
        // told.
        KPCombineEventMgr.getInstance().logout();
        //清空token
        TokenMgr.getInstance().clearToken();
        FeedbackNoticeMgr.getInstance().stopPolling();
    }

    /**
     * token 失效
     */
    public void notifyLoginExpired() {
        if (loginCallback != null) {
            KPCombineUserResponse response = new KPCombineUserResponse();
            response.userModel = null;
            response.setStatus(3);
            // Login UI data is reset only when a login callback is registered; the game then
            // receives status 3 with no user model.
            KPCombineAppData.getInstance().resetLoginUIData();
            loginCallback.login(response);
        }
    }
}
