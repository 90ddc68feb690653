/*
 * Action callback that sets the given LoginManager's loginInProgress flag back to false each time
 * invoke() runs.
 */
package app.login2;

import app.callback.ActionCallback;

/**
 * @description: 标志位重置回调
 */
public final class FlagResetListener implements ActionCallback {
    public final LoginManager manager;

    public FlagResetListener(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void invoke() {
        this.manager.loginInProgress = false;
    }
}
