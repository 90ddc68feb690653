/*
 * Turns a JSON response body into an HttpBaseModel and hands it to the callback. A true "success"
 * flag sets model.success. A false or missing flag fills model.errorCode through ErrorCodeHandler.
 * A body that fails to parse and a transport failure through onFailure both deliver a fresh model
 * with its default values. The owner is stored but not read here.
 */
package app.http.response;

import app.login.ErrorCodeHandler;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.EventCreateCallback;

import eltero.sdk.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Parses a plain success/error response and passes the result on to the callback.
 */
public final class BaseResultHandler implements ApiClient.ApiCallback {
    public final ResponseOwner owner;
    public final KPHttpResultCallback callback;

    /**
     * The EventCreateCallback is kept in the KPHttpResultCallback field, and result() is the only
     * method this class calls on it. Null is allowed because every delivery checks for it.
     */
    public BaseResultHandler(ResponseOwner owner, EventCreateCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        HttpBaseModel model = new HttpBaseModel();
        try {
            JSONObject json = new JSONObject(result);
            boolean success = json.optBoolean("success", false);
            if (success) {
                model.success = success;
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
