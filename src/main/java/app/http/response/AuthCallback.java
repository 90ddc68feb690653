/*
 * Maps an auth reply to a result for the caller. A true "success" flag yields an HttpAccountModel
 * with only success set. A false or missing flag, an unparsable body or a transport failure each
 * yield a plain HttpBaseModel with success false and no error code. No other field of the reply is
 * read.
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.AntiPayLimitCallback;

import eltero.sdk.net.ApiClient.ApiCallback;
import beltalin.HttpAccountModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthCallback implements ApiCallback {
    public final CodeOwner owner;
    public final KPHttpResultCallback callback;
    public AuthCallback(final CodeOwner owner, final AntiPayLimitCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onResponse(String resultString) {
        HttpBaseModel result = new HttpAccountModel();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            boolean success = jsonObject.optBoolean("success", false);
            // The early return keeps the success result from also being delivered after the
            // failure model.
            if(!success) {
                HttpBaseModel failure = new HttpBaseModel();
                failure.success = false;
                if (callback != null) {
                    callback.result(failure);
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
            failure.success = false;
            if (callback != null) {
                callback.result(failure);
            }
        }
    }

    @Override
    public void onFailure() {
        HttpBaseModel failure = new HttpBaseModel();
        failure.success = false;
        if (callback != null) {
            callback.result(failure);
        }
    }
}
