package app.login2;

import android.app.Activity;

import com.kp.sdk.callback.KPCommonCallback;

import tortetro.qq.QqLoginManager;

/**
 * @description: 登录页面回调
 */
public final class LoginPageCallback extends KPCommonCallback {
    /**
     * Owning login page whose authCallback receives the QQ login result.
     */
    public final LoginManager page;

    public LoginPageCallback(LoginManager page) {
        this.page = page;
    }

    @Override
    public final void message(Activity activity) {
        // Base handling runs first, then QQ login starts on the same activity.
        super.message(activity);
        QqLoginManager.getInstance().login(activity, this.page.authCallback);
    }
}
