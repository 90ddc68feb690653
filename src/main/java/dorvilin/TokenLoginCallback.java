package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinenet.HttpClient;

public class TokenLoginCallback implements HttpClient.Callback {
    public final TokenLoginRequest owner;
    public final KPHttpResultCallback callback;

    @Override
    public void onResponse(String res) {
        // The token login's token is cleared before the bridge is called, on both the response and
        // the error path.
        HttpClient.token = "";
        owner.resultHandler.handleLoginResponse(res, callback);
    }

    @Override
    public void onError(Exception e) {
        HttpClient.token = "";
        owner.resultHandler.handleConnectFailure(callback);
    }

    public TokenLoginCallback(TokenLoginRequest owner, KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
