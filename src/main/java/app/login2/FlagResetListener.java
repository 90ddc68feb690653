package app.login2;

import app.callback.ActionCallback;

/**
 * @description: 标志位重置回调
 */
public final class FlagResetListener implements ActionCallback {
    public final LoginManager page;

    public FlagResetListener(LoginManager page) {
        this.page = page;
    }

    @Override
    public final void invoke() {
        // Clears the in-progress flag so another login attempt can start.
        this.page.loginInProgress = false;
    }
}
