/*
 * Continues the one-key pre-login chain for LoginManager. A successful check hands on to
 * PreLoginListener, while a failure, an unparsable result or any other code reports false at once
 * through notifyPreLoginResult.
 */
package app.login2;

import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public final class TokenListener implements TokenResultListener {
    public final LoginManager manager;

    @Override
    public void onTokenFailed(String token) {
        this.manager.notifyPreLoginResult(false);
    }

    /**
     * Only result code 600024 goes on to accelerate the login page.
     */
    @Override
    public void onTokenSuccess(String token) {
        try {
            if ("600024".equals(TokenRet.fromJson(token).getCode())) {
                LoginManager loginManager = this.manager;
                loginManager.authHelper.accelerateLoginPage(5000, new PreLoginListener(loginManager));
            } else {
                this.manager.notifyPreLoginResult(false);
            }
        } catch (Exception e) {
            // A malformed token string counts as failure, so the caller still receives a result.
            e.printStackTrace();
            this.manager.notifyPreLoginResult(false);
        }
    }

    public TokenListener(LoginManager loginManager) {
        this.manager = loginManager;
    }
}
