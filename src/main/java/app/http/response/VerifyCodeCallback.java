/*
 * Reports the result of a verification-code send request to the stored callback. Failed replies
 * copy the server's errorCode and errorMessage verbatim into a new HttpBaseModel, without
 * ErrorCodeHandler. Success delivers an HttpAccountModel with only success set. Parse errors and
 * network failure deliver a model with success false and an empty code and message.
 */
package app.http.response;

import beltalin.HttpAccountModel;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.SendSmsCallback;

import eltero.sdk.net.ApiClient.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyCodeCallback implements ApiCallback {

    public final VerifyCodeOwner owner;
    public final KPHttpResultCallback callback;

    public VerifyCodeCallback(VerifyCodeOwner owner, SendSmsCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        // Created as an HttpAccountModel but filled only with the success flag, so account fields
        // stay at their defaults on the success path.
        HttpBaseModel baseModel = new HttpAccountModel();
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.optBoolean("success");
            // Read before the branch; optString yields empty strings for absent keys, so a failure
            // without them carries a blank code and message.
            String errorCode = jsonObject.optString("errorCode");
            String msg = jsonObject.optString("errorMessage");
            if (!success) {
                HttpBaseModel errorModel = new HttpBaseModel();
                errorModel.success = false;
                errorModel.errorCode = errorCode;
                errorModel.msg = msg;
                if (callback != null) {
                    callback.result(errorModel);
                }
            } else {
                baseModel.success = true;
                if (callback != null) {
                    callback.result(baseModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HttpBaseModel errorModel = new HttpBaseModel();
            errorModel.success = false;
            errorModel.errorCode = "";
            errorModel.msg = "";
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
        errorModel.errorCode = "";
        errorModel.msg = "";
        if (callback != null) {
            callback.result(errorModel);
        }
    }
}
