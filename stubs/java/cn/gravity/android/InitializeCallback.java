// Stand-in for the Gravity Engine SDK's InitializeCallback: the result of GravityEngineSDK.initialize.
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onSuccess(JSONObject response, JSONObject data);

    void onFailed(String message, JSONObject data);
}
