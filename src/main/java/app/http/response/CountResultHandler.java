/*
 * Parses a JSON body whose "success" flag picks the outcome. On success the integer data.count
 * goes into HttpCodeModel.code; otherwise ErrorCodeHandler supplies model.errorCode. Parse errors
 * and transport failures deliver a plain HttpBaseModel instead, so the callback can receive either
 * model type. Every delivery skips a null callback.
 */
package app.http.response;

import app.login.ErrorCodeHandler;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.FeedbackNoticeCallback;

import eltero.sdk.net.ApiClient;
import beltalin.HttpCodeModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Parses a response that carries a "count" value in its data object.
 */
public final class CountResultHandler implements ApiClient.ApiCallback {
    public final CountOwner owner;
    public final KPHttpResultCallback callback;

    /**
     * A FeedbackNoticeCallback is stored as a KPHttpResultCallback, and only result() is called on
     * it.
     */
    public CountResultHandler(CountOwner owner, FeedbackNoticeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        HttpCodeModel model = new HttpCodeModel();
        try {
            JSONObject json = new JSONObject(result);
            boolean success = json.optBoolean("success", false);
            if (success) {
                model.success = success;
                // getJSONObject throws when "data" is missing, which sends control to the catch
                // block, while optInt yields 0 for a missing count. For example,
                // {"success":true,"data":{}} gives code 0.
                int count = json.getJSONObject("data").optInt("count");
                model.code = count;
                if (callback != null) {
                    callback.result(model);
                }
            } else {
                String errorCode = ErrorCodeHandler.checkErrorCode(json, false);
                model.errorCode = errorCode;
                if (callback != null) {
                    callback.result(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HttpBaseModel failed = new HttpBaseModel();
            if (callback != null) {
                callback.result(failed);
            }
        }
    }

    @Override
    public void onFailure() {
        HttpBaseModel model = new HttpBaseModel();
        if (callback != null) {
            callback.result(model);
        }
    }
}
