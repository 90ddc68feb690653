/*
 * Handles the reply to an order-creation request. On a true "success" flag the caller gets an
 * HttpPayOrderModel holding the whole "data" object and its "orderId". In any other case it gets a
 * plain HttpBaseModel with success false. Parse errors, a missing "data" object and transport
 * failures all end in that same failure model, with no error code.
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;

import eltero.sdk.net.ApiClient.ApiCallback;
import app.login.ErrorCodeHandler;
import beltalin.HttpPayOrderModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderCallback implements ApiCallback {
    public final OrderOwner owner;
    public final KPHttpResultCallback callback;
    public OrderCallback(final OrderOwner owner, final KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onResponse(String resultString) {
        HttpPayOrderModel result = new HttpPayOrderModel();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            // A missing or non-boolean flag counts as false.
            boolean success = jsonObject.optBoolean("success");
            if (!success) {
                result.errorCode = ErrorCodeHandler.checkErrorCode(jsonObject, false);
                HttpBaseModel failure = new HttpBaseModel();
                failure.success = false;
                if (callback != null) {
                    callback.result(failure);
                }
                return;
            }
            result.success = success;
            result.data = jsonObject.getJSONObject("data");
            // optString gives an empty string when "data" has no orderId, so an empty orderId can
            // reach the caller with success true.
            result.orderId = result.data.optString("orderId");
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
