package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.model.KPUserModel;

import eltero.sdk.net.ApiClient;

/**
 * @description Forwards a login response to the login helper.
 */
public final class ConnectHandler implements ApiClient.ApiCallback {
    public final ConnectHolder owner;
    public final KPHttpResultCallback callback;

    public ConnectHandler(ConnectHolder owner, KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        // The raw body goes unparsed to the login helper, which reports to the callback;
        // owner.loginHelper must be set first.
        owner.loginHelper.handleLoginResponse(result, callback);
    }

    @Override
    public void onFailure() {
        // A network failure is reported through the same helper as an unsuccessful user model with
        // status 1.
        KPUserModel model = new KPUserModel();
        model.success = false;
        model.msg = "\u8fde\u63a5\u5931\u8d25";
        model.status = 1;
        owner.loginHelper.notifyResult(callback, model);
    }
}
