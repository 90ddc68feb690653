/*
 * Reacts to the one-key login availability check. When login is available, it starts one-key login
 * on the shared manager, creating the manager if needed. Otherwise it shows the LoginDialog page.
 */
package tortetro.core;

import com.kp.sdk.callback.KPCommonCallback;

import tortetro.login.LoginDialog;
import app.login2.LoginManager;

public final class OneClickLoginCallback extends KPCommonCallback {
    @Override
    public final void message(boolean available) {
        super.message(available);
        if (available) {
            if (LoginManager.instance == null) {
                LoginManager.instance = new LoginManager();
            }
            LoginManager.instance.startOneKeyLogin();
        } else {
            PageNavigator.getInstance().showView(LoginDialog.class);
        }
    }
}
