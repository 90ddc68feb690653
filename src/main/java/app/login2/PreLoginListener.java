/*
 * Adapts the auth SDK's pre-login result to LoginManager.notifyPreLoginResult, reporting true on
 * success and false on failure; vendor and info are ignored.
 */
package app.login2;

import com.mobile.auth.gatewayauth.PreLoginResultListener;

public final class PreLoginListener implements PreLoginResultListener {
    public final LoginManager manager;

    @Override
    public void onTokenFailed(String vendor, String info) {
        this.manager.notifyPreLoginResult(false);
    }

    @Override
    public void onTokenSuccess(String vendor) {
        this.manager.notifyPreLoginResult(true);
    }

    public PreLoginListener(LoginManager loginManager) {
        this.manager = loginManager;
    }
}
