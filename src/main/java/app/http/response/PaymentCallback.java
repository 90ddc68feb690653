/*
 * Parses a payment-query reply into an HttpPayQueryModel for the caller, after logging the raw
 * body. A true "success" flag copies status, gameOrderId, orderExtra and productId from "data",
 * filling an empty orderExtra with gameOrderId. A false or missing flag, an unparsable body, a
 * missing "data" object or a transport failure each give the caller a plain HttpBaseModel with
 * success false and no error code.
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.QueryOrderCallback;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import eltero.sdk.net.ApiClient.ApiCallback;
import app.login.ErrorCodeHandler;
import beltalin.HttpPayQueryModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentCallback implements ApiCallback {
    public final PaymentOwner owner;
    public final KPHttpResultCallback callback;
    public PaymentCallback(final PaymentOwner owner, final QueryOrderCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onResponse(String resultString) {
        // The body is logged before parsing, so replies that fail to parse still appear in the
        // log.
        KPLog.i("response = ", resultString);
        HttpPayQueryModel result = new HttpPayQueryModel();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            boolean success = jsonObject.optBoolean("success");
            if (!success) {
                HttpBaseModel failure = new HttpBaseModel();
                failure.success = false;
                if (callback != null) {
                    callback.result(failure);
                }
                result.errorCode = ErrorCodeHandler.checkErrorCode(jsonObject, false);
                return;
            }
            result.success = true;
            JSONObject data = jsonObject.getJSONObject("data");
            result.status = data.optInt("status");
            result.gameOrderId = data.optString("gameOrderId");
            result.orderExtra = data.optString("orderExtra");
            result.productId = data.optString("productId");
            // Example: orderExtra "" and gameOrderId "G7" leave orderExtra as "G7"; a non-empty
            // orderExtra is kept as sent.
            if (KPStrUtil.isEmpty(result.orderExtra)) {
                result.orderExtra = result.gameOrderId;
            }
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
