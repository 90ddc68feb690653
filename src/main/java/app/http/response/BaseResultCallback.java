/*
 * Turns a plain success-or-failure reply into an HttpBaseModel for the caller, which is passed in
 * as an AccountDeleteCallback. On failure the error code comes from
 * ErrorCodeHandler.checkErrorCode. A parse error or a transport failure delivers a fresh model
 * with no field set here.
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.AccountDeleteCallback;

import eltero.sdk.net.ApiClient.ApiCallback;
import app.login.ErrorCodeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class BaseResultCallback implements ApiCallback {
    public final BaseResultOwner owner;
    public final KPHttpResultCallback callback;
    public BaseResultCallback(final BaseResultOwner owner, final AccountDeleteCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onResponse(String resultString) {
        HttpBaseModel result = new HttpBaseModel();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            boolean success = jsonObject.optBoolean("success", false);
            if (!success) {
                // On this path only errorCode is assigned; success is left as the newly created
                // model holds it, and the same object goes to the caller.
                result.errorCode = ErrorCodeHandler.checkErrorCode(jsonObject, false);
                if (callback != null) {
                    callback.result(result);
                }
                return;
            }
            result.success = success;
            if (callback != null) {
                callback.result(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HttpBaseModel failure = new HttpBaseModel();
            if (callback != null) {
                callback.result(failure);
            }
        }
    }

    @Override
    public void onFailure() {
        HttpBaseModel failure = new HttpBaseModel();
        if (callback != null) {
            callback.result(failure);
        }
    }
}
