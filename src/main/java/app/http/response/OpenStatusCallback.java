/*
 * Reads an open/closed flag from the server reply into an HttpFlagModel and passes it to the
 * stored callback. A false or absent "success" yields the model with only an error code from
 * ErrorCodeHandler. Parse errors and onFailure deliver a plain HttpBaseModel, which is not the
 * flag subtype.
 */
package app.http.response;

import beltalin.HttpFlagModel;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.DouYinAuthReportCallback;

import app.login.ErrorCodeHandler;
import eltero.sdk.net.ApiClient.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenStatusCallback implements ApiCallback {

    public final KPHttpResultCallback callback;
    public final OpenStatusOwner owner;

    public OpenStatusCallback(OpenStatusOwner owner, DouYinAuthReportCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        HttpFlagModel baseModel = new HttpFlagModel();
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.optBoolean("success", false);
            if (!success) {
                baseModel.errorCode = ErrorCodeHandler.checkErrorCode(jsonObject,false);

                if (callback != null) {
                    callback.result(baseModel);
                }
            } else {
                baseModel.success = success;

                // A missing "data" object throws here and lands in the catch, so success never
                // reaches the receiver in that case.
                JSONObject dataJson = jsonObject.getJSONObject("data");
                // An absent or non-boolean "open" leaves enabled false; for example, data {}
                // reports success with enabled false.
                baseModel.enabled = dataJson.optBoolean("open",false);

                if (callback != null) {
                    callback.result(baseModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HttpBaseModel errorModel = new HttpBaseModel();
            if (callback != null) {
                callback.result(errorModel);
            }
        }
    }

    @Override
    public void onFailure() {
        //网络连接失败
        HttpBaseModel baseModel = new HttpBaseModel();
        if (callback != null) {
            callback.result(baseModel);
        }
    }
}
