/*
 * Parses the payment-status reply into an OrderStatusResult with status, game order id, extra
 * data, product id, order id and a production flag, and passes it to the caller's callback on
 * success. PayStatusRequest.notifyFailure receives a string code rather than a result object: the
 * reply's errorCode on a server failure, or F-100 on malformed JSON or a network error.
 */
package dorvilin;

import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPHttpResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import kpcombinemodel.OrderStatusResult;
import kpcombinenet.HttpClient;
import renmetia.ErrorMessageParser;

public class PayStatusCallback implements HttpClient.Callback {
    public final PayStatusRequest owner;
    public final KPHttpResultCallback callback;

    @Override
    public void onResponse(String res) {
        OrderStatusResult bean = new OrderStatusResult();
        try {
            JSONObject obj = new JSONObject(res);
            // A success key that is missing or not a boolean counts as false here.
            if (!obj.optBoolean("success")) {
                bean.errorCode = ErrorMessageParser.parse(obj, false);
                // The failure path passes the response's raw "errorCode" string. It is not the
                // ErrorMessageParser value stored in the bean.
                PayStatusRequest.notifyFailure(owner, this.callback, obj.optString("errorCode"));
                return;
            }
            bean.success = true;
            JSONObject dataJson = obj.getJSONObject("data");
            bean.status = dataJson.optInt("status");
            bean.gameOrderId = dataJson.optString("gameOrderId");
            bean.orderExtra = dataJson.optString("orderExtra");
            bean.productId = dataJson.optString("productId");
            bean.orderId = dataJson.optString("orderId");
            // isProduction is read as an int and becomes 0 when absent.
            bean.isProduction = dataJson.optInt("isProduction");
            dataJson.optBoolean("isSend");
            // As in the order query, an empty orderExtra falls back to gameOrderId. For example,
            // data with gameOrderId g7 and no orderExtra reports g7 in both fields.
            if (KPStrUtil.isEmpty(bean.orderExtra)) {
                bean.orderExtra = bean.gameOrderId;
            }
            if (this.callback != null) {
                this.callback.result(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error (a success without "data" too) reports "F-100", the same code used for
            // a network error.
            PayStatusRequest.notifyFailure(owner, this.callback, "F-100");
        }
    }

    @Override
    public void onError(Exception e) {
        PayStatusRequest.notifyFailure(owner, this.callback, "F-100");
    }

    public PayStatusCallback(PayStatusRequest owner, KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
