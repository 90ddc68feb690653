/*
 * Sends the SDK's login, payment, role, anti-addiction, Douyin, feedback, event and record
 * requests to the backend. Most public methods build a request body and pair an owner object with
 * a response handler. The caller's callback is wrapped in a small per-request class from this
 * package, and everything goes to ApiClient.request with a URL from ApiUrls.buildBaseUrl. Several
 * requests show the shared KPLoading indicator and use a wrapper that hides it when the result
 * arrives. getInstance lazily creates the one instance, and that instance keeps no per-request
 * fields.
 */
package com.kp.sdk.mgr;

import android.app.Activity;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.http.request.KPAdRewardRequest;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;
import java.util.Map;

import eltero.sdk.config.ApiUrls;
import eltero.sdk.config.SdkConfigFlags;

import tortetro.core.PageNavigator;

import app.login.LoginHelper;

import eltero.sdk.net.ApiClient;

import app.http.response.AgeCallback;
import app.http.response.AgeOwner;
import app.http.response.AuthCallback;
import app.http.response.ProductListOwner;
import app.http.response.OrderOwner;
import app.http.response.BaseResultCallback;
import app.http.response.BaseResultHandler;
import app.http.response.CodeOwner;
import app.http.response.ConnectHandler;
import app.http.response.ConnectHolder;
import app.http.response.ConnectResetHandler;
import app.http.response.CountOwner;
import app.http.response.CountResultHandler;
import app.http.response.DouYinAuthCallback;
import app.http.response.DouYinAuthOwner;
import app.http.response.GameOrderCallback;
import app.http.response.GameOwner;
import app.http.response.HeartbeatConfigHandler;
import app.http.response.HeartbeatOwner;
import app.http.response.InitConfigCallback;
import app.http.response.InitConfigOwner;
import app.http.response.NoOpResultCallback;
import app.http.response.OpenStatusCallback;
import app.http.response.OpenStatusOwner;
import app.http.response.RecordCreateResultCallback;
import app.http.response.RecordCreateOwner;
import app.http.response.PaymentCallback;
import app.http.response.PaymentOwner;
import app.http.response.DouYinAgreeResultCallback;
import app.http.response.DouYinAgreeOwner;
import app.http.response.ResetHolder;
import app.http.response.ResponseOwner;
import app.http.response.BaseResultOwner;
import app.http.response.RoleCreateResultCallback;
import app.http.response.RoleCreateOwner;
import app.http.response.UserInfoCallback;
import app.http.response.UserInfoOwner;
import app.http.response.VerifyCodeCallback;
import app.http.response.VerifyCodeOwner;

public class KPHttpMgr {
    private static KPHttpMgr mInstance;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static KPHttpMgr getInstance() {
        if (null == mInstance) {
            mInstance = new KPHttpMgr();
        }
        return mInstance;
    }


    /**
     * 登录
     *
     * @param data     数据
     * @param callback 回调
     */
    public void login(Map<String, Object> data, int state, KPHttpResultCallback callback) {
        // Takes the activity that KPUIUtil reports and hands it, together with state, to the
        // four-argument overload that takes an int.
        login(data, KPUIUtil.getActivity(), state, callback);
    }


    /**
     * 登录
     *
     * @param data     数据
     * @param callback 回调
     */
    public void login(Map<String, Object> data, Activity activity, KPHttpResultCallback callback) {
        // Delegates with showLoading set to true, so this overload always shows the indicator on
        // the given activity.
        login(data, activity, true, callback);

    }


    /**
     * 登录
     *
     * @param data     数据
     * @param activity 上下文
     * @param callback 回调
     */
    public void login(Map<String, Object> data, Activity activity, boolean showLoading, KPHttpResultCallback callback) {
        // The holder carries the LoginHelper into ConnectHandler, so it is filled before the
        // handler is built below.
        ConnectHolder holder = new ConnectHolder();
        // When showLoading is false nothing is shown here, but LoginWithFlagCallback still calls
        // hide once the result arrives.
        if (showLoading) {
            KPLoading.getInstance().show(activity);
        }
        LoginWithFlagCallback apiCallback = new LoginWithFlagCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/account/login");

        LoginHelper loginHelper = new LoginHelper();
        // Must be assigned before the ConnectHandler is constructed, because the handler is given
        // the holder at construction.
        holder.loginHelper = loginHelper;
        ConnectHandler loginHandler = new ConnectHandler(holder, apiCallback);
        ApiClient.request(loginHandler, urlString, data);
    }


    /**
     * 登录
     *
     * @param data     数据
     * @param activity 上下文
     * @param callback 回调
     */
    public void login(Map<String, Object> data, Activity activity, int state, KPHttpResultCallback callback) {
        // Logs the whole request body. A null data map makes this line throw NullPointerException
        // before any request is sent.
        KPLog.i(data.toString());

        ConnectHolder holder = new ConnectHolder();
        // The second argument is true only when state equals 2. For example, state 2 passes true
        // and state 1 passes false; what the flag changes is decided by KPLoading.
        KPLoading.getInstance().show(activity, (state == 2));
        // LoginWithModeCallback hides the indicator shown above before forwarding to callback.
        LoginWithModeCallback apiCallback = new LoginWithModeCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/account/login");

        LoginHelper loginHelper = new LoginHelper();
        holder.loginHelper = loginHelper;
        ConnectHandler loginHandler = new ConnectHandler(holder, apiCallback);
        ApiClient.request(loginHandler, urlString, data);

    }


    /**
     * Token 登录
     *
     * @param token    登录 token
     * @param callback 回调
     */
    public void loginTokenRequest(String token, KPHttpResultCallback callback) {
        // The body carries only the login type. The token itself is handed over through
        // ApiClient.token.
        Map<String, Object> data = new HashMap<>();
        // The login type is sent as the index of KPELoginType.Token.
        data.put("type", KPELoginType.Token.getIndex());
        // Token login uses ResetHolder with ConnectResetHandler, whereas the other login overloads
        // use ConnectHolder with ConnectHandler.
        ResetHolder holder = new ResetHolder();
        KPLoading.getInstance().show();
        TokenLoginCallback apiCallback = new TokenLoginCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/account/login-token");

        holder.loginHelper = new LoginHelper();
        // Assigned before ApiClient.request is called. The value lives in a static field shared
        // process-wide rather than in this request's body.
        ApiClient.token = token;
        ApiClient.request(new ConnectResetHandler(holder, apiCallback), urlString, data);
    }


    /**
     * 登出
     */
    public void logout() {
        // Logout sends an empty body.
        Map<String, Object> param = new HashMap<>();
        ConnectHolder holder = new ConnectHolder();
        // Loading is attached to PageNavigator's host activity rather than to an activity passed in.
        KPLoading.getInstance().show(PageNavigator.getInstance().activityHost);


        // LogoutCallback only hides the indicator and holds no caller callback, so no caller is
        // told the outcome.
        LogoutCallback logoutCallback = new LogoutCallback();

        String urlString = ApiUrls.buildBaseUrl("/user/account/login");

        LoginHelper loginHelper = new LoginHelper();
        holder.loginHelper = loginHelper;
        ConnectHandler loginHandler = new ConnectHandler(holder, logoutCallback);
        ApiClient.request(loginHandler, urlString, param);

    }


    /**
     * 游戏配置信息
     *
     * @param data     数据
     * @param callback 回调
     */
    public void gameConfigRequest(Map<String, Object> data, KPHttpResultCallback callback) {
        // No loading indicator is shown for this request, and GameConfigCallback only forwards the
        // result.
        InitConfigOwner owner = new InitConfigOwner();
        GameConfigCallback apiCallback = new GameConfigCallback(callback);

        String urlString = ApiUrls.buildBaseUrl("/game/info/get");
        ApiClient.request(new InitConfigCallback(owner, apiCallback), urlString, data);
    }


    /**
     * 下单请求
     *
     * @param data     数据
     * @param callback 回调
     */
    public void orderRequest(Map<String, Object> data, KPHttpResultCallback callback) {
        // Logs the body and needs data to be non-null, the same as the int-state login overload.
        KPLog.i(data.toString());
        OrderOwner owner = new OrderOwner();
        KPLoading.getInstance().show();
        // OrderCallback hides the indicator shown on the previous line before passing the result
        // on.
        OrderCallback apiCallback = new OrderCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/pay/order/create");
        // The handler is written with its full name because this package has its own
        // OrderCallback, the wrapper built above.
        ApiClient.request(new app.http.response.OrderCallback(owner, apiCallback), urlString, data);
    }




    /**
     * 下单请求
     *
     * @param data     数据
     * @param callback 回调
     */
    public void orderRequestHw(Map<String, Object> data, KPHttpResultCallback callback) {
        KPLog.i(data.toString());
        // The indicator is shown only when KPAppData's isPayUseSDKLoading flag is true.
        if (KPAppData.getInstance().isPayUseSDKLoading) {
            KPLoading.getInstance().show();
        }

        OrderOwner owner = new OrderOwner();
        HwOrderCallback apiCallback = new HwOrderCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/pay/order/create");
        // Goes to the same endpoint and handler as orderRequest. The differences are the
        // conditional indicator and the HwOrderCallback wrapper.
        ApiClient.request(new app.http.response.OrderCallback(owner, apiCallback), urlString, data);
    }


    /**
     * 查询订单
     *
     * @param data     数据
     * @param callback 回调
     */
    public void queryRequest(Map<String, Object> data, KPHttpResultCallback callback) {
        // Logs the body and throws NullPointerException on a null map.
        KPLog.i(data.toString());
        PaymentOwner owner = new PaymentOwner();
        KPLoading.getInstance().show();
        // QueryOrderCallback hides the indicator shown above and then forwards the result.
        QueryOrderCallback apiCallback = new QueryOrderCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/pay/order/query");
        ApiClient.request(new PaymentCallback(owner, apiCallback), urlString, data);
    }

    /**
     * 校验 Google 支付订单
     *
     * @param data     数据
     * @param callback 回调
     */
    public void queryGoogleRequest(Map<String, Object> data, KPHttpResultCallback callback) {
        // Verification runs without a loading indicator, and its result reaches callback through
        // GoogleQueryCallback.
        GameOwner owner = new GameOwner();
        GoogleQueryCallback apiCallback = new GoogleQueryCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/pay/order/verify-purchase");
        ApiClient.request(new GameOrderCallback(owner, apiCallback), urlString, data);
    }



    /**
     * 只组装订单参数，不发送请求
     *
     * @param orderInfo     数据
     */
    public void queryGoogleSlowRequest(String orderInfo) {
        Map<String, Object> data = new HashMap<>();
        if(!KPStrUtil.isEmpty(orderInfo)){
            data.put("orderId", orderInfo);
        }
    }



    /**
     * 创建游戏角色信息
     *
     * @param roleModel 角色数据数据
     * @param callback  回调
     */
    public void roleInfoRequest(KPRoleModel roleModel, KPHttpResultCallback callback) {
        // roleModel must not be null, because toString is called on it first.
        KPLog.i(roleModel.toString());
        Map<String, Object> kpRoleInfoMap = new HashMap<>();
        // A null or empty roleId ends the call before any request. With KPAppData.isDebug set it
        // throws IllegalArgumentException; otherwise it returns and callback is never invoked.
        if (roleModel.getRoleId() == null || (roleModel.getRoleId().length() <= 0)) {
            if (KPAppData.getInstance().isDebug) {
                throw new IllegalArgumentException("角色信息的 roleId 为必须字段，如果没有，可以设置其他的唯一用户的 id，具体请参考 sdk 文档处理");
            }
            return;
        }
        kpRoleInfoMap.put("roleId", roleModel.getRoleId());  //角色id

        // serverId is checked only after roleId passes, so a model missing both reports only
        // roleId. It follows the same debug-throw or silent-return rule.
        if (roleModel.getServerId() == null || (roleModel.getServerId().length() <= 0)) {
            if (KPAppData.getInstance().isDebug) {
                throw new IllegalArgumentException("角色信息的 serverId 为必须字段，，如果没有，可以设置其他的标记，比如S01等，具体请参考 sdk 文档处理");
            }
            return;
        }


        kpRoleInfoMap.put("serverId", roleModel.getServerId());  //角色服务器id

        // The optional fields are added only when non-null, so an empty string is still sent while
        // a null is left out.
        if (roleModel.getRoleName() != null) {
            kpRoleInfoMap.put("roleName", roleModel.getRoleName());  //角色名称
        }
        if (roleModel.getRoleLevel() != null) {
            kpRoleInfoMap.put("roleLevel", roleModel.getRoleLevel());  //角色等级
        }
        if (roleModel.getServerName() != null) {
            kpRoleInfoMap.put("serverName", roleModel.getServerName()); //角色服务器名称
        }
        if (roleModel.getVipLevel() != null) {
            kpRoleInfoMap.put("vipLevel", roleModel.getVipLevel()); //vip等级
        }

        Map<String, Object> data = new HashMap<>();
        // The role fields are nested under one key, for example {"data": {"roleId": "r1",
        // "serverId": "S01", "roleName": "n"}}.
        data.put("data", kpRoleInfoMap);
        RoleCreateOwner owner = new RoleCreateOwner();
        // RoleInfoCallback forwards the result without touching the loading indicator.
        RoleInfoCallback apiCallback = new RoleInfoCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/game-role/create");
        ApiClient.request(new RoleCreateResultCallback(owner, apiCallback), urlString, data);

    }


    /**
     * 实名
     *
     * @param activity  上下文
     * @param loginData 数据
     * @param callback  回调
     */
    public void realNameRequest(Activity activity, Map<String, Object> loginData, KPHttpResultCallback callback) {
        UserInfoOwner owner = new UserInfoOwner();
        // RealNameCallback hides this indicator when the result arrives. loginData is sent as the
        // body as given.
        KPLoading.getInstance().show();
        RealNameCallback apiCallback = new RealNameCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/real-name");
        ApiClient.request(new UserInfoCallback(owner, apiCallback), urlString, loginData);
    }


    /**
     * 防沉迷-时长限制
     *
     * @param loginData 登陆数据
     * @param callback  回调
     */
    public void antiTimeLimitRequest(Map<String, Object> loginData, KPHttpResultCallback callback) {
        // The time-limit check shows no indicator and forwards through AntiTimeLimitCallback.
        AgeOwner owner = new AgeOwner();
        AntiTimeLimitCallback apiCallback = new AntiTimeLimitCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/real-info/time-limit");
        ApiClient.request(new AgeCallback(owner, apiCallback), urlString, loginData);
    }


    /**
     * 防沉迷-支付限制
     *
     * @param activity  上下文
     * @param loginData 登陆数据
     * @param callback  回调
     */
    public void antiPayLimitRequest(Activity activity, Map<String, Object> loginData, KPHttpResultCallback callback) {
        CodeOwner owner = new CodeOwner();
        // Shown without an activity. AntiPayLimitCallback hides it before passing the result on.
        KPLoading.getInstance().show();
        AntiPayLimitCallback apiCallback = new AntiPayLimitCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/real-info/pay-limit");
        ApiClient.request(new AuthCallback(owner, apiCallback), urlString, loginData);
    }


    /**
     * 角色心跳接口
     *
     * @param callback 回调
     */
    public void liveRequest(KPHttpResultCallback callback) {
        HeartbeatOwner owner = new HeartbeatOwner();
        LiveHeartbeatCallback apiCallback = new LiveHeartbeatCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/game-role/heartbeat");
        // The heartbeat is sent with a null body, so no fields are supplied from this side.
        ApiClient.request(new HeartbeatConfigHandler(owner, apiCallback), urlString, null);
    }


    /**
     * 发送登录验证码
     *
     * @param loginData 登陆数据
     * @param callback  回调
     */
    public void loginSendSms(Map<String, Object> loginData, KPHttpResultCallback callback) {
        VerifyCodeOwner owner = new VerifyCodeOwner();
        // SendSmsCallback hides this indicator once the send-code result arrives.
        KPLoading.getInstance().show();
        SendSmsCallback apiCallback = new SendSmsCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/account/send-code");
        ApiClient.request(new VerifyCodeCallback(owner, apiCallback), urlString, loginData);
    }


    /**
     * 游戏内反馈的数量
     *
     * @param callback 回调
     */

    public void feedbackNoticeRequest(KPHttpResultCallback callback) {
        Map<String, Object> data = new HashMap<>();
        // The body is fixed to flag 2, and nothing from the caller is added.
        data.put("flag", 2);
        CountOwner owner = new CountOwner();
        FeedbackNoticeCallback apiCallback = new FeedbackNoticeCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/work/work-info/count");
        ApiClient.request(new CountResultHandler(owner, apiCallback), urlString, data);
    }

    /**
     * 抖音授权状态
     *
     * @param data     参数
     * @param callback 回调
     */
    public void douYinAuthInfo(Map<String, Object> data, KPHttpResultCallback callback) {
        DouYinAuthOwner owner = new DouYinAuthOwner();
        DouYinAuthInfoCallback apiCallback = new DouYinAuthInfoCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/account/douyin-auth-info");

        // The caller's data map is sent unchanged, and there is no loading indicator.
        ApiClient.request(new DouYinAuthCallback(owner, apiCallback), urlString, data);

    }

    /**
     * 按 openId 查询抖音授权信息
     * @param callback 回调
     */
    public void douYinReport(KPHttpResultCallback callback){
        // Returns without calling callback when no user model is loaded.
        if(KPAppData.getInstance().userModel == null){
            return;
        }
        Map<String, Object> data = new HashMap<>();
        String openId = KPAppData.getInstance().userModel.openId;
        // An openId that KPStrUtil.isEmpty rejects also ends the call silently, and callback is
        // never invoked.
        if(KPStrUtil.isEmpty(openId)){
            return;
        }
        data.put("openId",openId);

        OpenStatusOwner owner = new OpenStatusOwner();
        DouYinAuthReportCallback apiCallback = new DouYinAuthReportCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/account/douyin-get-auth-info-open");
        ApiClient.request(new OpenStatusCallback(owner, apiCallback), urlString, data);
    }

    /**
     * 抖音授权回调
     *
     * @param callback 回调
     */
    public void douYinAuthAgree(KPHttpResultCallback callback) {
        Map<String, Object> data = new HashMap<>();
        // The body always reports isAgree as true, and this method has no path that sends false.
        data.put("isAgree", true);
        DouYinAgreeOwner owner = new DouYinAgreeOwner();
        DouYinAuthAgreeCallback apiCallback = new DouYinAuthAgreeCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/account/douyin-jump-game-auth-callback");

        ApiClient.request(new DouYinAgreeResultCallback(owner, apiCallback), urlString, data);
    }

    /**
     * 广告奖励回调
     *
     * @param data    参数
     * @param callback 回调
     */

    public void adRewardRequest(Map<String, Object> data, KPHttpResultCallback callback) {
        // Goes through KPAdRewardRequest rather than ApiClient directly. AdRewardCallback forwards
        // the result to callback.
        new KPAdRewardRequest().request(data, new AdRewardCallback(callback));
    }

    /**
     * 账号注销
     *
     * @param params   注销信息
     * @param callback 回调
     */

    public void accountDeleteRequest(Map<String, Object> params, KPHttpResultCallback callback) {
        BaseResultOwner owner = new BaseResultOwner();
        AccountDeleteCallback apiCallback = new AccountDeleteCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/user/account/delete");
        // params is sent as the body unchanged, and there is no loading indicator.
        ApiClient.request(new BaseResultCallback(owner, apiCallback), urlString, params);
    }


    /**
     * Fetches the product list without a loading indicator, forwarding through this package's
     * ProductListCallback.
     */
    public void productRequest(Map<String, Object> data, KPHttpResultCallback callback) {
        ProductListOwner holder = new ProductListOwner();

        ProductListCallback apiCallback = new ProductListCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/game/product/list");


        // Fully qualified because the wrapper class in this package has the same simple name.
        ApiClient.request(new app.http.response.ProductListCallback(holder, apiCallback), urlString, data);
    }


    /**
     * 创建事件接口
     *
     * @param data     参数
     * @param callback 回调
     */
    public void eventRequest(Map<String, Object> data, KPHttpResultCallback callback) {
        // Sent only when SdkConfigFlags.isCN is true. Otherwise it returns without calling
        // the callback.
        if (!SdkConfigFlags.isCN) {
            return;
        }

        KPUserModel model = KPAppData.getInstance().userModel;
        // Also returns silently, without calling callback, when no user model is loaded.
        if (model == null) {
            return;
        }

        // ageRange -1 or lower skips the request. For example, -1 returns here while 0 sends the
        // event.
        if (model.ageRange <= -1) {
            return;
        }
        ResponseOwner owner = new ResponseOwner();
        EventCreateCallback apiCallback = new EventCreateCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/game/event/create");
        ApiClient.request(new BaseResultHandler(owner, apiCallback), urlString, data);
    }


    /**
     * 游戏记录创建接口
     *
     * @param data     数据
     * @param callback 回调
     */

    public void recordRequest(Map<String, Object> data, KPHttpResultCallback callback) {
        RecordCreateOwner owner = new RecordCreateOwner();
        // RecordCreateCallback forwards the result without touching the loading indicator.
        RecordCreateCallback apiCallback = new RecordCreateCallback(callback);
        String urlString = ApiUrls.buildBaseUrl("/ext/record/create");
        ApiClient.request(new RecordCreateResultCallback(owner, apiCallback), urlString, data);
    }


    /**
     * 取消支付的请求
     *
     * @param data 参数
     */
    public void payFailRequest(Map<String, Object> data) {
        String urlString = ApiUrls.buildBaseUrl("/pay/order/cancel");
        // The response goes to NoOpResultCallback and no caller callback is involved, so this
        // class reports the outcome to no one.
        ApiClient.request(new NoOpResultCallback(), urlString, data);
    }


}
