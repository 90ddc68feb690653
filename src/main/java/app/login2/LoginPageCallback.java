/*
 * Receives an activity from the login page, runs the base KPCommonCallback handling, then starts
 * QQ login from that activity and sends the result to the manager's authCallback.
 */
package app.login2;

import android.app.Activity;

import com.kp.sdk.callback.KPCommonCallback;

import tortetro.qq.QqLoginManager;

/**
 * @description: 登录页面回调
 */
public final class LoginPageCallback extends KPCommonCallback {
    /**
     * Login manager whose authCallback receives the QQ login result.
     */
    public final LoginManager manager;

    public LoginPageCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void message(Activity activity) {
        super.message(activity);
        QqLoginManager.getInstance().login(activity, this.manager.authCallback);
    }
}
