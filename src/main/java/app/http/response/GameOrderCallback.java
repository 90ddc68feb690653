/*
 * Parses an order-query reply into an HttpPayQueryModel for the caller. When "success" is true,
 * status, order ids, product id, extra data and the production flag are copied from "data", and
 * gameOrderId fills in for an empty orderExtra. When it is false, the caller gets a separate
 * HttpBaseModel holding the raw "errorCode" string. A parse error or a transport failure gives a
 * failure model with the fixed code "F-100".
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.GoogleQueryCallback;
import com.kp.sdk.utils.KPStrUtil;

import eltero.sdk.net.ApiClient.ApiCallback;
import app.login.ErrorCodeHandler;
import beltalin.HttpPayQueryModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameOrderCallback implements ApiCallback {
    public final GameOwner owner;
    public final KPHttpResultCallback callback;
    public GameOrderCallback(final GameOwner owner, final GoogleQueryCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onResponse(String resultString) {
        HttpPayQueryModel result = new HttpPayQueryModel();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            // optBoolean without a default returns false for a missing or non-boolean flag, so
            // such replies take the failure path.
            boolean success = jsonObject.optBoolean("success");
            if (!success) {
                result.errorCode = ErrorCodeHandler.checkErrorCode(jsonObject, false);
                String errorCode = jsonObject.optString("errorCode");
                HttpBaseModel failure = new HttpBaseModel();
                failure.success = false;
                failure.errorCode = errorCode;
                if (callback != null) {
                    callback.result(failure);
                }
                return;
            }
            result.success = true;
            // A missing "data" object throws here and the catch reports "F-100"; each optInt or
            // optString below falls back to 0 or an empty string.
            JSONObject data = jsonObject.getJSONObject("data");
            result.status = data.optInt("status");
            result.gameOrderId = data.optString("gameOrderId");
            result.orderExtra = data.optString("orderExtra");
            result.productId = data.optString("productId");
            result.orderId = data.optString("orderId");
            result.isProduction = data.optInt("isProduction");
            data.optBoolean("isSend");
            // Example: gameOrderId "A1" with orderExtra "" leaves orderExtra as "A1", so the
            // caller receives "A1" as the extra.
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
            failure.errorCode = "F-100";
            if (callback != null) {
                callback.result(failure);
            }
        }
    }

    @Override
    public void onFailure() {
        HttpBaseModel failure = new HttpBaseModel();
        failure.success = false;
        failure.errorCode = "F-100";
        if (callback != null) {
            callback.result(failure);
        }
    }
}
