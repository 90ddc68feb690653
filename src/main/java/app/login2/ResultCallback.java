package app.login2;

import com.kp.sdk.callback.KPCommonCallback;

/**
 * @description: 结果返回回调
 */
public final class ResultCallback extends KPCommonCallback {
    /**
     * Owning page, closed when a login result reports success.
     */
    public final LoginManager page;

    public ResultCallback(LoginManager page) {
        this.page = page;
    }

    /**
     * @param success 是否成功
     */
    @Override
    public final void message(boolean success) {
        super.message(success);
        // On failure the one-key page stays open so the user can retry.
        if (success) {
            this.page.quitOneKeyPage();
        }
    }
}
