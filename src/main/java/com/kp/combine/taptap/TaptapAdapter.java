/*
 * Implements KPCombineBase by turning the combine layer's models and callbacks into KPSDK and
 * KPADSDK calls, and turning their results back into KPCombine responses. Each entry point
 * (initSDK, login, pay, privacy, showAd, anti, logoutCallback) stores the game's callback in the
 * static CallbackHolder fields. The handle* methods then build a response and deliver it to
 * whichever callback is stored at that moment. initSDK registers the logout and anti listeners
 * with KPSDK, so those results reach the game only after it has run. Server-side payment
 * verification loops through requestPayVerify, PayVerifyListener and RetryCallback, which report
 * back through finalPayFail or handlePaySuccess.
 */
package com.kp.combine.taptap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.kp.ad.KPADSDK;
import com.kp.ad.callback.KPADCallback;
import com.kp.ad.response.KPADResponse;
import com.kp.base.sdk.callback.KPCombineADCallback;
import com.kp.base.sdk.callback.KPCombineAntiCallback;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.combine.KPCombineBase;
import com.kp.base.sdk.constant.LanviLorAgreementType;
import com.kp.base.sdk.constant.LanviLorLoginType;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineBaseModel;
import com.kp.base.sdk.model.KPCombineChannelConfig;
import com.kp.base.sdk.model.KPCombineOrderModel;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.model.KPCombinePayVerifyModel;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.model.ad.KPCombineAdConfigModel;
import com.kp.base.sdk.model.ad.KPCombineAdInfoModel;
import com.kp.base.sdk.model.res.KPCombinePayVerifyResModel;
import com.kp.base.sdk.model.res.KPCombineUserResModel;
import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.base.sdk.response.KPCombinePayResponse;
import com.kp.base.sdk.response.KPCombinePrivacyResponse;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.base.sdk.response.ad.KPCombineAdResponse;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.KPCombineSDK;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.constant.LanviLorPayType;
import com.kp.combine.sdk.constant.LanviLorRequestType;
import com.kp.combine.sdk.http.util.KPCombineHttpListener;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.ui.widget.KPCombineToast;
import com.kp.combine.sdk.ui.widget.KPLoading;
import com.kp.sdk.KPSDK;
import com.kp.sdk.callback.KPAntiCallback;
import com.kp.sdk.callback.KPBaseCallback;
import com.kp.sdk.callback.KPInitCallback;
import com.kp.sdk.callback.KPLoginCallback;
import com.kp.sdk.callback.KPPayCallback;
import com.kp.sdk.callback.KPPrivacyCallback;
import com.kp.sdk.constant.KPEAgreementType;
import com.kp.sdk.constant.KPENetType;
import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPPayModel;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.model.KPSDKConfig;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPAntiResponse;
import com.kp.sdk.response.KPPayResponse;
import com.kp.sdk.response.KPPrivacyResponse;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.response.KPUserResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import brirotor.CallbackHolder;

import org.json.JSONObject;

/**
 * TapTap 版本 SDK Adapter
 *
 */

public class TaptapAdapter implements KPCombineBase {

    public static String TAG = "AcmeAdapter";
    /**
     * Holds the last Activity passed to initSDK, login, pay or privacy. It is used for the
     * init-failure dialog, the package-name check in pay and the login toast.
     */
    private Activity mActivity;
    /**
     * Set by pay and read by trackPaySuccess for the server, role and product ids.
     */
    private KPCombinePayModel mPayModel;
    /**
     * Kept so that reInit can call initSDK again with the same configuration.
     */
    private KPCombineChannelConfig mConfig;//sdk配置
    private KPCombineUserModel mUserModel;
    private KPCombineOrderModel mOrderModel;
    private boolean isAntiOK = false;

    @Override
    public void test() {
        KPCombineLog.i(TAG, "acme test");

    }

    @Override
    public boolean enableLogout() {
        return true;
    }

    /**
     * The device id and OAID are delegated straight to KPSDK.
     */
    @Override
    public String deviceId() {
        return KPSDK.deviceId();
    }

    @Override
    public void setOaid(String oaid) {
        KPSDK.setOaid(oaid);
    }

    @Override
    public void applicationOnCreate(Application application) {
        KPSDK.applicationOnCreate(application);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context base) {
        // Only the base context is handed to KPSDK.
        KPSDK.applicationAttachBaseContext(base);
    }

    @Override
    public void init(Activity activity) {
        // Only logs; KPSDK setup happens in initSDK.
        KPCombineLog.i(TAG, "KPCombineEmptyAdapter call init");
    }

    @Override
    public Context attachBaseContext(Context newBase) {
        // Returns the context unchanged, so this adapter adds no wrapping.
        return newBase;
    }

    /**
     * Saves the activity, config and init callback, and maps the config's net type. It then
     * initialises KPSDK and registers its logout and anti listeners. Each call registers these
     * listeners again, including calls made through reInit.
     */
    @Override
    public void initSDK(Activity activity, KPCombineChannelConfig config, KPCombineInitCallback initCallback) {
        mActivity = activity;
        mConfig = config;
        // The init callback lives in the static CallbackHolder, so reInit and handleInitCallback
        // read the same one.
        CallbackHolder.initCallback = initCallback;

        // Production is the default. Only an exact match with the Test or Stage index switches it,
        // so a value matching neither runs against Production.
        KPENetType eNetType = KPENetType.Production;
        if (config.getNetType() == KPENetType.Test.getIndex()) {
            eNetType = KPENetType.Test;
        } else if (config.getNetType() == KPENetType.Stage.getIndex()) {
            eNetType = KPENetType.Stage;
        }

        // An exception thrown while building the config or calling into KPSDK is treated like a
        // failed init and shows the retry dialog.
        try {
            KPSDKConfig sdkConfig = new KPSDKConfig()
                    .appId(config.appId)
                    .appKey(config.appKey)
                    .channel(config.channel)
                    .netType(eNetType)
                    .isDebug(config.isDebug)
                    .combine(true)
                    .orientation(config.orientation);
            KPSDK.init(sdkConfig, new KPInitCallback() {
                @Override
                public void init(KPResponse response) {
                    // Only status 1 reports to the game; any other status shows the retry dialog,
                    // as a synchronous failure does.
                    if (response.getStatus() == 1) {
                        // The game is told of success before the extra app data is pushed. An
                        // exception while building that map is only printed and cannot change the
                        // init result.
                        handleInitCallback();
                        try {
                            HashMap<String,Object> map = new HashMap<>();
                            // feedbackUrl is added only when it is non-null. sensitiveJsonUrl is
                            // always added as text, and string concatenation turns a null into
                            // "null".
                            if (KPAppData.getInstance().feedbackUrl != null) {
                                map.put("feedbackUrl",KPAppData.getInstance().feedbackUrl);
                            }
                            map.put("sensitiveCheckType",KPAppData.getInstance().sensitiveCheckType);
                            map.put("sensitiveJsonUrl","" + KPAppData.getInstance().sensitiveJsonUrl);

                            KPCombineSDK.combineData(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        handleInitFail();
                    }
                }
            });

            KPSDK.logoutCallback(new KPBaseCallback() {
                @Override
                public void result(KPResponse response) {
                    Log.i(TAG, "logout result = " + response.toJSON());
                    // Each logout reported by KPSDK is forwarded as a status 1 response to the
                    // callback saved by logoutCallback.
                    handleLogout();
                }
            });

            KPSDK.anti(new KPAntiCallback() {
                @Override
                public void antiCallback(KPAntiResponse response) {
                    // The status and ageRange from KPSDK are forwarded unchanged. Nothing is
                    // delivered if anti() has not stored a callback yet.
                    handleAntiLimit(response.getStatus(), response.ageRange);
                }
            });
        } catch (Exception e) {
            handleInitFail();
        }


    }

    /**
     * Reports status 1 with a fixed message. It does nothing when no init callback is stored.
     */
    private void handleInitCallback() {
        if (CallbackHolder.initCallback != null) {
            KPCombineResponse response = new KPCombineResponse();
            response.setStatus(1);
            response.setMsg("初始化成功了");
            CallbackHolder.initCallback.init(response);
        }
    }

    /**
     * Shows a dialog whose OK button calls reInit. A failing init is retried only when the user
     * confirms, and it is retried again each time it fails.
     */
    private void handleInitFail() {
        KPCombineSDK.showDelayDialog(mActivity, "提示", "SDK初始化失败，请稍后重试", "确定", new KPDialogListener() {
            @Override
            public void ok() {
                super.ok();
                reInit();
            }
        });
    }

    /**
     * Re-runs initSDK with the saved config and callback and the current mActivity, which login,
     * pay or privacy may have replaced since the first init.
     */
    private void reInit() {
        initSDK(mActivity, mConfig, CallbackHolder.initCallback);
    }

    /**
     * Stores the callback in CallbackHolder and starts KPSDK login. Responses go to the callback
     * stored when they arrive, so a later login call receives the result of an earlier one still
     * pending.
     */
    @Override
    public void login(Activity activity, boolean isAuto, KPCombineLoginCallback callback) {
        mActivity = activity;
        CallbackHolder.loginCallback = callback;
        KPSDK.login(true, new KPLoginCallback() {
            @Override
            public void login(KPUserResponse response) {
                // With a null callback nothing is reported and the stored user is not updated.
                if (callback == null) return;
                // Status 1 is success and 3 is cancel. Any other status is reported as a failure.
                if (response.getStatus() == 1) {
                    KPCombineLog.i(TAG, "用户登录成功了");

                    KPCombineUserResponse res = new KPCombineUserResponse();
                    res.setStatus(response.getStatus());
                    res.setData(response.getData());
                    res.setMsg(response.getMsg());

                    KPUserModel kpUser = response.userModel;
                    // If status is 1 but userModel is null, the game is told of a failure and the
                    // cached user is left unchanged.
                    if (kpUser != null) {
                        // Copies each KPSDK user field into the combine model. loginTypeName takes
                        // the text form of the login type.
                        KPCombineUserModel userModel = new KPCombineUserModel();
                        userModel.loginTypeName = kpUser.loginType.getType();
                        userModel.uid = kpUser.uid;
                        userModel.account = kpUser.account;
                        userModel.nickName = kpUser.nickName;
                        userModel.psd = kpUser.psd;
                        userModel.token = kpUser.token;
                        userModel.openId = kpUser.openId;
                        userModel.antiTrigger = kpUser.antiTrigger;
                        userModel.newUserGame = kpUser.newUserGame;
                        userModel.antiTimestamp = kpUser.antiTimestamp;
                        userModel.remainTime = kpUser.remainTime;
                        userModel.ageRange = kpUser.ageRange;
                        userModel.timestamp = kpUser.timestamp;
                        userModel.isRetention = kpUser.isRetention;

                        res.userModel = userModel;

                        // The user is stored in KPCombineAppData and mUserModel before the game is
                        // notified, so code run from the game's callback already sees the new
                        // user.
                        KPCombineAppData.getInstance().setUserModel(userModel);

                        mUserModel = userModel;

                        handleLoginSuccess(userModel);
                    } else {
                        handleLoginFail(response.getMsg());
                    }
                } else if (response.getStatus() == 3) {
                    KPCombineLog.i(TAG, "用户取消登录");
                    handleLoginCancel();
                } else {
                    handleLoginFail(response.getMsg());
                }
            }
        });
    }

    //平台登录
    private void kpLogin(Map<String, Object> accessInfo) {
        // Sends the access info to the combine server's Login endpoint with the MuMu login type.
        // The nested map becomes the accessInfo field.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", LanviLorLoginType.MuMu.getIndex());
        params.put("accessInfo", accessInfo);

        // The loading indicator is hidden on both the error path and the finish path before the
        // game is notified.
        KPLoading.getInstance().show();
        KPCombineSDK.httpRequest(LanviLorRequestType.Login, KPCombineUserResModel.class, params, new KPCombineHttpListener() {
            @Override
            public void onError(Exception e) {
                KPLoading.getInstance().hide();
                handleLoginFail("网络请求失败");
            }

            @Override
            public void onFinish(Object result) {
                KPLoading.getInstance().hide();
                KPCombineUserResModel resModel = (KPCombineUserResModel) result;
                boolean success = resModel.success;
                if (success) {
                    // On success the server's envelope fields (success flag, status, msg, error
                    // code and message) are copied onto the returned user model, which then
                    // becomes the stored user. A network error and a server-side failure each
                    // report a different fixed message with status 0.
                    KPCombineUserModel userModel = resModel.data;
                    userModel.success = success;
                    userModel.status = resModel.status;
                    userModel.msg = resModel.msg;
                    userModel.errorCode = resModel.errorCode;
                    userModel.errorMessage = resModel.errorMessage;

                    KPCombineAppData.getInstance().setUserModel(userModel);
                    KPCombineToast.show(mActivity, "登录成功");

                    mUserModel = userModel;

                    handleLoginSuccess(userModel);
                } else {
                    handleLoginFail("平台返回失败");
                }
            }
        });
    }

    /**
     * Always sends status 1 with the message carried on the user model and attaches the model
     * itself.
     */
    private void handleLoginSuccess(KPCombineUserModel userModel) {
        if (CallbackHolder.loginCallback != null) {
            KPCombineUserResponse res = new KPCombineUserResponse();
            res.setStatus(1);
            res.setMsg(userModel.msg);
            res.userModel = userModel;
            CallbackHolder.loginCallback.login(res);
        }
    }

    /**
     * Sends status 3 with no user. The login UI data is reset only when a callback is registered,
     * because the reset sits inside the null check.
     */
    private void handleLoginCancel() {
        if (CallbackHolder.loginCallback != null) {
            KPCombineUserResponse res = new KPCombineUserResponse();
            res.setStatus(3);
            res.userModel = null;
            KPCombineAppData.getInstance().resetLoginUIData();
            CallbackHolder.loginCallback.login(res);
        }
    }

    /**
     * Reports status 0 with the message.
     */
    private void handleLoginFail(String msg) {
        if (CallbackHolder.loginCallback != null) {
            KPCombineUserResponse res = new KPCombineUserResponse();
            res.setStatus(0);
            res.setMsg(msg);
            CallbackHolder.loginCallback.login(res);
        }
    }

    /**
     * Reached through the KPSDK logout listener registered in initSDK. Reports status 1 to the
     * callback saved by logoutCallback.
     */
    private void handleLogout() {
        if (CallbackHolder.baseCallback != null) {
            KPCombineResponse response = new KPCombineResponse();
            response.setStatus(1);
            response.setMsg("登出了");
            CallbackHolder.baseCallback.result(response);
        }
    }

    @Override
    public void roleInfo(Activity activity, KPCombineRoleModel roleModel, KPCombineBaseCallback callback) {
        // Copies the role fields into a KPRoleModel and passes it to KPSDK with a null callback.
        KPRoleModel kpRole = new KPRoleModel();
        kpRole.setRoleId(roleModel.getRoleId());
        kpRole.setRoleName(roleModel.getRoleName());
        kpRole.setServerId(roleModel.getServerId());
        kpRole.setServerName(roleModel.getServerName());
        kpRole.setVipLevel(roleModel.getVipLevel());
        kpRole.setRoleLevel(roleModel.getRoleLevel());

        KPSDK.roleInfo(kpRole, null);
    }

    private void handleRoleCallback(int type) {
    }

    /**
     * Stores the activity, pay model and callback, and copies the order fields into a KPPayModel.
     * It then chooses the price text and starts KPSDK payment.
     */
    @Override
    public void pay(Activity activity, KPCombinePayModel combinePayModel, boolean isLandscape, KPCombinePayCallback payCallback) {

        mActivity = activity;
        mPayModel = combinePayModel;
        CallbackHolder.payCallback = payCallback;

        KPPayModel payModel = new KPPayModel();
        payModel.setProductId(combinePayModel.getProductId());
        payModel.setServerId(combinePayModel.getServerId());
        payModel.setServerName(combinePayModel.getServerName());
        payModel.setRoleId(combinePayModel.getRoleId());
        payModel.setRoleName(combinePayModel.getRoleName());
        payModel.setProductName(combinePayModel.getProductName());
        payModel.setLocalPrice(combinePayModel.getLocalPrice());
        payModel.setCurrencyCode(combinePayModel.getCurrencyCode());
        payModel.setAmount(combinePayModel.getAmount());
        payModel.setGameOrderId(combinePayModel.getGameOrderId());
        payModel.setOrderExtra(combinePayModel.getOrderExtra());
        payModel.setVipLevel(combinePayModel.getVipLevel());
        payModel.setNotifyURL(combinePayModel.getNotifyURL());
        payModel.setUid(combinePayModel.getUid());
        payModel.setTimestamp(combinePayModel.getTimestamp());
        // For packages whose name contains "mountainsea", price is read as yuan and sent as cents.
        // Example: "6" becomes 6.0 * 100, rounded, so the string is "600". parseDouble throws on a
        // null, empty or non-numeric price, and that exception leaves pay before KPSDK.pay is called.
        String price = "";
        if (mActivity.getPackageName().contains("mountainsea")) {//价格按元转为分
            price = "" + Math.round(Double.parseDouble(combinePayModel.getPrice()) * 100);
            payModel.setPrice(price);
        }else {
            // Outside those packages a positive centPrice wins and is sent as its integer text, so
            // 600 becomes "600". Otherwise a non-empty price string is passed through as is. If
            // neither is set, setPrice is never called and the model keeps its default price.
            if(combinePayModel.getCentPrice() > 0){
                price = "" + combinePayModel.getCentPrice();
                payModel.setPrice(price);
            }else if(!KPStrUtil.isEmpty(combinePayModel.getPrice())){
                price = combinePayModel.getPrice();
                payModel.setPrice(price);
            }

        }

        KPCombineLog.i(TAG,"payModel price = " + payModel.getPrice());

        // The KPSDK result goes to the callback passed to this call, not the one in
        // CallbackHolder, so a later pay call cannot redirect it. Only status 1 triggers the
        // tracking event.
        KPSDK.pay(payModel, isLandscape, new KPPayCallback() {
            @Override
            public void result(KPPayResponse response) {
                //先调 游戏
                KPCombinePayResponse res = new KPCombinePayResponse();
                res.setStatus(response.getStatus());
                res.setMsg(response.getMsg());
                res.setData(response.getData());

                res.orderExtra = response.orderExtra;
                res.gameOrderId = response.gameOrderId;
                res.productId = response.productId;
                res.isProduction = response.isProduction;
                if (payCallback != null) {
                    payCallback.result(res);
                }

                //埋点分析
                if (response.getStatus() == 1) {
                    // Any exception while building the event skips the track call, because track
                    // sits inside the try. A price that fails to parse is one such exception.
                    try {
                        HashMap<String,Object> map = new HashMap<>();
                        map.put("currencyType","CNY");
                        map.put("payment","acme");
                        map.put("serverId",combinePayModel.getServerId());
                        map.put("roleId",combinePayModel.getRoleId());
                        map.put("productId",combinePayModel.getProductId());
                        // The order id comes from the payment response, while the server, role and
                        // product ids come from the pay model.
                        map.put("gameOrderId",response.gameOrderId);

                        // Both branches report yuan. Example: centPrice 600 gives 6.0, and price
                        // "600" also gives 6.0, except in a "mountainsea" package, where pay reads
                        // price as yuan, so "6" gives 6.0. If neither is set, amount is 0.0.
                        double amount = 0D;
                        if(combinePayModel.getCentPrice() > 0){
                            amount = (combinePayModel.getCentPrice()/100D);
                        }else if(!KPStrUtil.isEmpty(combinePayModel.getPrice())){
                            amount = (Double.parseDouble(combinePayModel.getPrice()))
                                    / (mActivity.getPackageName().contains("mountainsea") ? 1D : 100D);
                        }

                        map.put("amount",amount);
                        KPCombineSDK.track(map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


    }

    /**
     * Package-private so that PayVerifyListener can reach it. It reports only status and message,
     * with no order fields, to the callback saved by the latest pay call.
     */
    final void finalPayFail(int status, String msg) {
        if (CallbackHolder.payCallback != null) {
            KPCombinePayResponse res = new KPCombinePayResponse();
            res.setStatus(status);
            res.setMsg(msg);
            CallbackHolder.payCallback.result(res);
        }
    }

    /**
     * Forwards the verify model's own status rather than a fixed 1, along with the order fields.
     * Tracking runs whether or not a pay callback is stored.
     */
    final void handlePaySuccess(KPCombinePayVerifyModel model) {
        if (CallbackHolder.payCallback != null) {
            KPCombinePayResponse res = new KPCombinePayResponse();
            res.setStatus(model.status);
            res.setMsg(model.msg);
            res.orderExtra = model.orderExtra;
            res.gameOrderId = model.gameOrderId;
            res.productId = model.productId;
            res.isProduction = model.isProduction;
            CallbackHolder.payCallback.result(res);
        }

        trackPaySuccess();

    }

    private void sendRequestPayFail(String orderId, int code, String reason) {
        // Wraps code, reason and orderId under a "data" key and posts them to the PayFail endpoint
        // with no listener, so neither the response nor any error is observed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("reason", reason);
        map.put("orderId", orderId);

        HashMap<String, Object> body = new HashMap<>();
        body.put("data", map);

        KPCombineSDK.httpRequest(LanviLorRequestType.PayFail, KPCombineBaseModel.class, body, null);
    }

    private void trackPaySuccess() {
        // Records a payment with a fixed CNY currency and the channel title as the payment type.
        // The ids come from mPayModel and mOrderModel.
        HashMap<String, Object> info = new HashMap<>();
        info.put("currencyType", "CNY");//货币类型

        try {
            info.put("payment", KPCombineAppData.getInstance().channel.getTitle());//支付渠道
            info.put("orderId", mOrderModel.orderId);//订单ID
            info.put("serverId", mPayModel.getServerId());//区服ID
            info.put("roleId", mPayModel.getRoleId());//角色ID
            info.put("productId", mPayModel.getProductId());//产品ID

            // amount is read as yuan when it is set. Otherwise totalFee is read as cents, so "600"
            // gives 6.0. Any exception here, such as unparsable text or a null order model, is
            // caught, and track still runs with the keys added before it.
            double amount = 0D;
            if (!KPStrUtil.isEmpty(mOrderModel.amount)) {
                amount = Double.parseDouble(mOrderModel.amount);
            }else if(!KPStrUtil.isEmpty(mOrderModel.totalFee)) {
                amount = Double.parseDouble(mOrderModel.totalFee) / 100D;
            }
            info.put("amount", amount);//交易额

        } catch (Exception e) {
            e.printStackTrace();
        }

        KPCombineSDK.track(info);
    }

    /**
     * Posts a verification request for the order with the MuMu pay type. failIndex becomes the
     * listener's attempt count. Starting from 0, errors at attempts 0, 1 and 2 schedule retries,
     * and an error at attempt 3 reports 10005, so one order gets at most four requests.
     */
    final void requestPayVerify(String orderId, int failIndex) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("payType", LanviLorPayType.MuMu.getIndex());

        // The loading indicator stays up across retries, because PayVerifyListener hides it only
        // on a final error or a finished response.
        KPLoading.getInstance().show();
        KPCombineSDK.httpRequest(LanviLorRequestType.PayVerify, KPCombinePayVerifyResModel.class/*返回的bean类*/, map, new PayVerifyListener(this, failIndex, orderId));
    }

    private void payFail(String orderId, int status, String msg) {
        // Tells the game first, then reports the failure to the server.
        finalPayFail(status, msg);
        sendRequestPayFail(orderId, status, msg);
    }

    private void orderFail(int status, String msg) {
        // Unlike payFail, this sends nothing to the server.
        finalPayFail(status, msg);
    }


    //下单
    private void kpOrder(KPCombinePayModel payModel) {
        HashMap<String, Object> payParams = new HashMap<>();
        // gameOrderId and gameOrderExtra each fall back to the other, so both are filled when
        // either is non-empty. When both are empty, both stay empty.
        String gameOrderId = payModel.getGameOrderId();
        if (KPStrUtil.isEmpty(gameOrderId)) {
            gameOrderId = payModel.getOrderExtra();
        }
        String gameOrderExtra = payModel.getOrderExtra();
        if (KPStrUtil.isEmpty(gameOrderExtra)) {
            gameOrderExtra = payModel.getGameOrderId();
        }

        payParams.put("serverId", payModel.getServerId());

        payParams.put("roleId", payModel.getRoleId());
        payParams.put("productId", payModel.getProductId());
        // Quantity is always sent as 1.
        payParams.put("quantity", 1);
        payParams.put("gameOrderId", gameOrderId);
        payParams.put("gameOrderExtra", gameOrderExtra);
        payParams.put("payType", LanviLorPayType.MuMu.getIndex());
        // notifyUrl is included only when the game supplied a non-empty one.
        if (!KPStrUtil.isEmpty(payModel.getNotifyURL())) {
            payParams.put("notifyUrl", payModel.getNotifyURL());
        }

        KPLoading.getInstance().show();

    }

    private void kpPaySuccess(String gameOrderId) {
        // Starts verification at attempt 0, using the game order id as the order id.
        requestPayVerify(gameOrderId, 0);
    }

    @Override
    public void showAd(Activity activity, KPCombineAdInfoModel adInfoModel, KPCombineADCallback adCallback) {
        // Stores the callback and shows an ad through KPADSDK. Throwable is caught, so Errors as
        // well as exceptions from showAd are reported to the game as status 0.
        CallbackHolder.adCallback = adCallback;
        try {
            KPADSDK.showAd(activity, new KPADCallback() {
                @Override
                public void adCallback(KPADResponse res) {
                    super.adCallback(res);
                    // The status and message from the ad SDK are forwarded unchanged.
                    handleAdCallback(res.getStatus(), res.getMsg());
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            KPCombineLog.i("广告调用异常");
            handleAdCallback(0, "广告调用失败");
        }

    }

    @Override
    public void initAd(Activity activity, KPCombineAdConfigModel adConfigModel) {
        // Only logs.
        KPCombineLog.i("广告初始化");
    }

    private void handleAdCallback(final int status, final String msg) {
        if (CallbackHolder.adCallback != null) {
            KPCombineAdResponse res = new KPCombineAdResponse();
            res.setStatus(status);
            res.setMsg(msg);
            CallbackHolder.adCallback.adCallback(res);
        }
    }

    @Override
    public void showExitDialog(Activity activity, KPCombineBaseCallback callback) {

    }

    @Override
    public boolean isShowExitDialog(Activity activity) {
        // The exit dialog is never shown by this adapter, and isExitEnabled also returns false.
        return false;
    }

    private void handleExitApp() {

    }

    @Override
    public boolean isExitEnabled(Activity activity) {
        return false;
    }

    @Override
    public void logout(Activity activity) {
        // Only triggers KPSDK logout. The game hears of it through handleLogout when the listener
        // registered in initSDK fires.
        KPSDK.logout();
    }

    @Override
    public void logoutCallback(KPCombineBaseCallback callback) {
        // Stores the callback used by handleLogout and replaces any earlier one.
        CallbackHolder.baseCallback = callback;
    }

    @Override
    public void privacy(Activity activity, ArrayList<KPCombineAgreementModel> agreementList, KPCombinePrivacyCallback privacyCallback) {
        // Converts each agreement into a KPAgreementModel and hands the list to KPSDK. A null
        // agreementList throws at the loop.
        mActivity = activity;
        CallbackHolder.privacyCallback = privacyCallback;
        ArrayList<KPAgreementModel> agreements = new ArrayList<>();
        for (KPCombineAgreementModel combineAgreement : agreementList) {
            KPAgreementModel agreement = new KPAgreementModel();
            agreement.setName(combineAgreement.getName());
            agreement.setUrl(combineAgreement.getUrl());

            // A type other than privacy policy, terms of service or child policy is sent as OTHER.
            KPEAgreementType type = KPEAgreementType.OTHER;
            if (combineAgreement.getType() == LanviLorAgreementType.PRIVACY_POLICY) {
                type = KPEAgreementType.PRIVACY_POLICY;
            } else if (combineAgreement.getType() == LanviLorAgreementType.TERMS_OF_SERVICE) {
                type = KPEAgreementType.TERMS_OF_SERVICE;
            } else if (combineAgreement.getType() == LanviLorAgreementType.CHILD_POLICY) {
                type = KPEAgreementType.CHILD_POLICY;
            }

            agreement.setType(type);

            agreements.add(agreement);
        }

        KPSDK.privacy(agreements, new KPPrivacyCallback() {
            @Override
            public void privacyCallback(KPPrivacyResponse response) {

                // Status 1 is passed on as 1 and every other status becomes 2, so a 0 from KPSDK
                // is also reported as 2.
                int status = response.getStatus();
                if (status == 1) {
                    status = 1;
                } else {
                    status = 2;
                }

                handlePrivacyCallback(status);
            }
        });
    }

    private void handlePrivacyCallback(int status) {
        if (CallbackHolder.privacyCallback != null) {
            KPCombinePrivacyResponse res = new KPCombinePrivacyResponse();
            res.setStatus(status);
            CallbackHolder.privacyCallback.privacyCallback(res);
        }
    }


    @Override
    public void anti(KPCombineAntiCallback antiCallback) {
        // Only stores the callback. The listener that calls it is registered in initSDK, and
        // results arriving before this call are dropped.
        CallbackHolder.antiCallback = antiCallback;
    }

    private void handleAntiLimit(int status, int ageRange) {
        if (CallbackHolder.antiCallback != null) {
            KPCombineAntiResponse res = new KPCombineAntiResponse();
            res.setStatus(status);
            res.setMsg("反沉迷");
            res.ageRange = ageRange;
            CallbackHolder.antiCallback.antiCallback(res);
        }
    }

    @Override
    public void event(String eventName, JSONObject extData) {
        // Passes the event name and extra data to KPSDK unchanged.
        KPSDK.eventCustom(eventName, extData);
    }

    /**
     * This and the following lifecycle methods forward to KPSDK without the Activity argument.
     */
    @Override
    public void onCreate(Activity activity) {
        KPSDK.onCreate();
    }

    @Override
    public void onStart(Activity activity) {
        KPSDK.onStart();
    }

    @Override
    public void onResume(Activity activity) {
        KPSDK.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        KPSDK.onPause();
    }

    @Override
    public void onStop(Activity activity) {
        KPSDK.onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        KPSDK.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results and, further down, permission results are passed through to KPSDK
        // unchanged.
        KPSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart(Activity activity) {
        KPSDK.onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        KPSDK.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        KPSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void bindTAThirdPlatform(String thirdPartyService, String openId) {
        // Forwards the third-party service and openId to KPSDK unchanged.
        KPSDK.bindTAThirdPlatform(thirdPartyService, openId);
    }

}
