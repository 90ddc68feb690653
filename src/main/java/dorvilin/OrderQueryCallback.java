/*
 * Logs the order-query reply and parses it into an OrderStatusResult with status, game order id,
 * extra data and product id, which goes to the caller's callback on success. A false success flag,
 * malformed JSON and a network error each call OrderQueryRequest.notifyFailure with only the owner
 * and callback.
 */
package dorvilin;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPHttpResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import kpcombinemodel.OrderStatusResult;
import kpcombinenet.HttpClient;
import renmetia.ErrorMessageParser;

public class OrderQueryCallback implements HttpClient.Callback {
    public final OrderQueryRequest owner;
    public final KPHttpResultCallback callback;

    @Override
    public void onResponse(String res) {
        KPCombineLog.i("response = ", res);
        OrderStatusResult bean = new OrderStatusResult();
        try {
            JSONObject obj = new JSONObject(res);
            if (!obj.optBoolean("success")) {
                OrderQueryRequest.notifyFailure(owner, this.callback);
                bean.errorCode = ErrorMessageParser.parse(obj, false);
                return;
            }
            bean.success = true;
            // getJSONObject throws when data is absent, so a success without data ends in the
            // catch and is reported as a failure.
            JSONObject dataJson = obj.getJSONObject("data");
            // status defaults to 0 through optInt when the key is missing.
            bean.status = dataJson.optInt("status");
            bean.gameOrderId = dataJson.optString("gameOrderId");
            bean.orderExtra = dataJson.optString("orderExtra");
            bean.productId = dataJson.optString("productId");
            // An empty orderExtra is replaced by gameOrderId. For example, data with gameOrderId
            // g1 and no orderExtra yields orderExtra g1.
            if (KPStrUtil.isEmpty(bean.orderExtra)) {
                bean.orderExtra = bean.gameOrderId;
            }
            if (this.callback != null) {
                this.callback.result(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            OrderQueryRequest.notifyFailure(owner, this.callback);
        }
    }

    @Override
    public void onError(Exception e) {
        OrderQueryRequest.notifyFailure(owner, this.callback);
    }

    public OrderQueryCallback(OrderQueryRequest owner, KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
