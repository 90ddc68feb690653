/*
 * Drives third-party login. login records the type and current activity, then asks the QQ, WX or
 * TapTap helper to log in with loginCallback. On success that callback posts the type index and
 * the platform's access info to the SDK login endpoint, whose reply reaches loginHttpCallback and
 * shows a banner. loginType and activity are shared fields, so a second login call before the
 * first finishes changes what the callbacks use.
 */
package tortetro.core;

import android.app.Activity;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPUserResponse;
import com.kp.sdk.utils.KPUIUtil;

import java.util.HashMap;
import java.util.Map;

import valredex.ToastBanner;
import tortetro.qq.QqLoginManager;
import tortetro.tap.TapLoginHelper;
import welrirex.WxAuthManager;

public final class LoginManager {
    public static LoginManager instance;
    public Activity activity;
    /**
     * Receives the platform result. On failure it shows msg, or a default text when msg is null or
     * empty. Only in custom-login mode, and only if an alternate login callback is registered, it
     * also passes that callback a response with status 0.
     */
    public final KPCommonCallback loginCallback = new KPCommonCallback() {
        @Override
        public final void message(boolean success, Map<String, Object> accessInfo, String msg) {
            super.message(success, accessInfo, msg);
            if (!success) {
                if (msg == null || msg.length() <= 0) {
                    ToastBanner.showBannerWithMargin(LoginManager.this.activity, "登录失败", 0.0f);
                } else {
                    ToastBanner.showBannerWithMargin(LoginManager.this.activity, msg, 0.0f);
                }
                if (KPAppData.getInstance().customLogin) {
                    CallbackHub callbackHub = CallbackHub.getInstance();
                    if (callbackHub.altLoginCallback != null) {
                        KPUserResponse response = new KPUserResponse();
                        response.setStatus(0);
                        callbackHub.altLoginCallback.login(response);
                    }
                }
            } else {
                HashMap<String, Object> hashMap = new HashMap<>();
                // The server learns which platform was used from the enum's index; accessInfo is
                // forwarded as received.
                hashMap.put("type", LoginManager.this.loginType.getIndex());
                hashMap.put("accessInfo", accessInfo);
                KPHttpMgr.getInstance().login(hashMap, LoginManager.this.activity, LoginManager.this.loginHttpCallback);
            }
        }
    };
    public final KPHttpResultCallback loginHttpCallback = new KPHttpResultCallback() {
        @Override
        public final void result(HttpBaseModel httpBaseModel) {
            super.result(httpBaseModel);
            // A reply with error code E1146 ends silently, with neither the success banner nor the
            // failure banner.
            if ("E1146".equalsIgnoreCase(httpBaseModel.errorCode)) {
                return;
            }
            if (httpBaseModel.success) {
                ToastBanner.showBannerWithMargin(LoginManager.this.activity, ((KPUserModel) httpBaseModel).nickName + " 登录成功", 0.0f);
                return;
            }
            ToastBanner.showBannerWithMargin(LoginManager.this.activity, "登录失败", 0.0f);
        }
    };
    public KPELoginType loginType;

    public final void login(KPELoginType type) {
        this.loginType = type;
        this.activity = KPUIUtil.getActivity();
        switch (type) {
            case QQ:
                QqLoginManager.getInstance().login(this.activity, this.loginCallback);
                return;
            case WX:
                WxAuthManager.getInstance().login(this.activity, this.loginCallback);
                return;
            case TapTap:
                // TapTap login first resets any previous TapTap login state, then starts a new
                // one.
                TapLoginHelper.getInstance();
                TapLoginHelper.resetLogin();
                TapLoginHelper.getInstance();
                TapLoginHelper.getInstance().login(this.activity, this.loginCallback);
                return;
            // Any other login type does nothing, and no callback fires.
            default:
                return;
        }
    }
}
