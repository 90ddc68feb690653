/*
 * Clears ApiClient.token on both success and failure. It then lets owner.loginHelper parse the
 * body, or report a failed model with status 1, so the helper must be set on the ResetHolder
 * first.
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.mgr.TokenLoginCallback;
import com.kp.sdk.model.KPUserModel;

import eltero.sdk.net.ApiClient;

/**
 * @description Clears the stored token and forwards the login response to the login helper.
 */
public final class ConnectResetHandler implements ApiClient.ApiCallback {
    public final ResetHolder owner;
    public final KPHttpResultCallback callback;

    public ConnectResetHandler(ResetHolder owner, TokenLoginCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        // The token is cleared before the helper runs, so any token set while the response is
        // handled is kept.
        ApiClient.token = "";
        owner.loginHelper.handleLoginResponse(result, callback);
    }

    @Override
    public void onFailure() {
        ApiClient.token = "";
        KPUserModel model = new KPUserModel();
        model.success = false;
        model.msg = "\u8fde\u63a5\u5931\u8d25";
        model.status = 1;
        owner.loginHelper.notifyResult(callback, model);
    }
}
