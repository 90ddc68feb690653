package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinenet.HttpClient;

public class LoginForwardCallback implements HttpClient.Callback {
    public final LoginForwardRequest owner;
    public final KPHttpResultCallback callback;

    @Override
    public void onResponse(String res) {
        // pendingValue is cleared before the bridge is called, on both the response and the error
        // path.
        HttpClient.pendingValue = "";
        owner.loginBridge.handleResponse(res, callback);
    }

    @Override
    public void onError(Exception e) {
        HttpClient.pendingValue = "";
        owner.loginBridge.handleError(callback);
    }

    public LoginForwardCallback(LoginForwardRequest owner, KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
