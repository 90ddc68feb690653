/*
 * Sends one rewarded-ad report through ApiClient and turns the JSON reply into an HttpBaseModel
 * for the caller's callback. The callback waits in a field between request and onResponse or
 * onFailure.
 */
package com.kp.sdk.http.request;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import eltero.sdk.config.ApiUrls;
import eltero.sdk.net.ApiClient;

/**
 * Reports a rewarded ad to the server and hands the plain success / error-code answer to the
 * callback.
 */
public class KPAdRewardRequest implements ApiClient.ApiCallback {
    private KPHttpResultCallback callback;

    public void request(Map<String, Object> data, KPHttpResultCallback callback) {
        // The callback is kept per object, so a later request on the same instance replaces it
        // before the earlier reply arrives.
        this.callback = callback;
        ApiClient.request(this, ApiUrls.buildBaseUrl("/ext/ad-reward/create"), data);
    }

    @Override
    public void onResponse(String result) {
        HttpBaseModel model = new HttpBaseModel();
        try {
            JSONObject json = new JSONObject(result);
            // Example: {"success":false,"errorCode":"E1","errorMessage":"bad"} gives success
            // false, errorCode "E1", msg "bad".
            model.success = json.optBoolean("success", false);
            if (!model.success) {
                model.errorCode = json.optString("errorCode");
                model.msg = json.optString("errorMessage");
            }
        } catch (JSONException e) {
            // An unparsable reply still reaches the callback, as a model with success false and no
            // error code.
            e.printStackTrace();
        }
        if (callback != null) {
            callback.result(model);
        }
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            // A network failure gives a fresh model whose success is false and whose errorCode and
            // msg are null.
            callback.result(new HttpBaseModel());
        }
    }
}
