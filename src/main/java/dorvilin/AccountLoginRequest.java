/*
 * Sends the login parameters to the account-login URL. A LoginResultHandler then turns either the
 * raw response or the connection failure into a result for the caller's callback.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import java.util.Map;

import ellania.ServerUrl;
import kpcombinenet.HttpClient;
import renmetia.LoginResultHandler;

public class AccountLoginRequest {
    public LoginResultHandler loginBridge;

    public void login(Map<String, Object> params, KPHttpResultCallback callback) {
        String url = ServerUrl.buildUrl("/user/account/login");
        // A new handler is created on each call and stored in the public field that the response
        // callbacks use.
        loginBridge = new LoginResultHandler();
        HttpClient.request(url, params, new HttpClient.Callback() {
            @Override
            public void onResponse(String res) {
                loginBridge.handleLoginResponse(res, callback);
            }

            @Override
            public void onError(Exception e) {
                loginBridge.handleConnectFailure(callback);
            }
        });
    }
}
