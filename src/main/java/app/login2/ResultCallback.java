package app.login2;

import com.kp.sdk.callback.KPCommonCallback;

/**
 * @description: 结果返回回调
 */
public final class ResultCallback extends KPCommonCallback {
    /**
     * Login manager whose one-key page is closed when a login result reports success.
     */
    public final LoginManager manager;

    public ResultCallback(LoginManager manager) {
        this.manager = manager;
    }

    /**
     * @param success 是否成功
     */
    @Override
    public final void message(boolean success) {
        super.message(success);
        // On failure the one-key page stays open so the user can retry.
        if (success) {
            this.manager.quitOneKeyPage();
        }
    }
}
