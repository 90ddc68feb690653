/*
 * Forwards the outcome of a role-creation request to the stored callback as an HttpBaseModel. The
 * success path delivers a model with success set true. A false or absent "success", malformed JSON
 * and network failure each deliver a separate model with success explicitly false. The callback is
 * invoked before ErrorCodeHandler examines a failed reply.
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.RoleInfoCallback;

import app.login.ErrorCodeHandler;
import eltero.sdk.net.ApiClient.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoleCreateResultCallback implements ApiCallback {

    public final KPHttpResultCallback callback;
    public final RoleCreateOwner owner;

    public RoleCreateResultCallback(RoleCreateOwner owner, RoleInfoCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        HttpBaseModel baseModel = new HttpBaseModel();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The one-argument optBoolean defaults to false, so a reply without "success" is
            // treated as a failure.
            boolean success = jsonObject.optBoolean("success");
            if (!success) {
                HttpBaseModel errorModel = new HttpBaseModel();
                errorModel.success = false;
                if (callback != null) {
                    callback.result(errorModel);
                }
                baseModel.errorCode = ErrorCodeHandler.checkErrorCode(jsonObject,false);
            } else {
                baseModel.success = true;
                if (callback != null) {
                    callback.result(baseModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed reply text and onFailure below both produce the same model, so the
            // receiver sees no difference between them.
            HttpBaseModel errorModel = new HttpBaseModel();
            errorModel.success = false;
            if (callback != null) {
                callback.result(errorModel);
            }
        }
    }

    @Override
    public void onFailure() {
        //网络连接失败
        HttpBaseModel errorModel = new HttpBaseModel();
        errorModel.success = false;
        if (callback != null) {
            callback.result(errorModel);
        }
    }
}
