package tortetro.core;

import com.kp.sdk.callback.KPCommonCallback;

import tortetro.login.LoginDialog;
import tortetro.onekey.LoginManager2;

/**
 * Receives the one-key login availability result. True starts one-key login, and false falls back
 * to the normal login dialog.
 */
public final class OneClickLoginCallback extends KPCommonCallback {
    @Override
    public final void message(boolean z) {
        super.message(z);
        if (z) {
            if (LoginManager2.instance == null) {
                LoginManager2.instance = new LoginManager2();
            }
            LoginManager2.instance.startOneKeyLogin();
        } else {
            PageNavigator.getInstance().showView(LoginDialog.class);
        }
    }
}
