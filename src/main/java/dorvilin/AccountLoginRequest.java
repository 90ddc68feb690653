package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import java.util.Map;

import kpcombineapi.ApiUrl;
import kpcombinenet.HttpClient;
import kpcombineresponse.LoginResponseHandler;

public class AccountLoginRequest {
    public LoginResponseHandler loginBridge;

    /**
     * Every call replaces loginBridge. The callback reads the field when the response arrives, so
     * it uses the handler from the most recent call.
     */
    public void login(Map<String, Object> params, KPHttpResultCallback callback) {
        String url = ApiUrl.build("/user/account/login");
        loginBridge = new LoginResponseHandler();
        HttpClient.request(url, params, new HttpClient.Callback() {
            @Override
            public void onResponse(String res) {
                loginBridge.handleResponse(res, callback);
            }

            @Override
            public void onError(Exception e) {
                loginBridge.handleError(callback);
            }
        });
    }
}
