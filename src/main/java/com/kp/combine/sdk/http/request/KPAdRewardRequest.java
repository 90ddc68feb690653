/*
 * Posts the ad reward parameters asynchronously to the server's /ext/ad-reward/create path through
 * HttpHelper and builds an HttpResult from the reply.
 */
package com.kp.combine.sdk.http.request;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import ellania.ServerUrl;
import kpcombineg.HttpResult;
import lanvilor.HttpHelper;

/**
 * Reports a rewarded ad's revenue to the server and hands the plain success / error-code answer
 * to the callback.
 */
public class KPAdRewardRequest {

    public void request(Map<String, Object> params, final KPHttpResultCallback callback) {
        HttpHelper.postAsync(ServerUrl.buildUrl("/ext/ad-reward/create"), params, new HttpHelper.Callback() {
            @Override
            public void onSuccess(String res) {
                HttpResult result = new HttpResult();
                try {
                    JSONObject json = new JSONObject(res);
                    // A reply without a success key counts as a failure, because the default here
                    // is false.
                    result.success = json.optBoolean("success", false);
                    if (!result.success) {
                        // errorCode is read only on failure, so a successful result never carries
                        // one.
                        result.errorCode = json.optString("errorCode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With a null callback the result is dropped, because nothing else holds it.
                if (callback != null) {
                    callback.result(result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.result(new HttpResult());
                }
            }
        });
    }
}
