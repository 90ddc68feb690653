/*
 * Parses the create-order reply into a CreateOrderResult and gives it to the caller's callback on
 * success. The false-success, malformed-JSON and network-error paths each call
 * CreateOrderRequest.notifyFailure with only the owner and callback, so no result object reaches
 * it.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import kpcombinemodel.CreateOrderResult;
import kpcombinenet.HttpClient;
import renmetia.ErrorMessageParser;

/**
 * Handles the create-order response. The full "data" object is kept next to orderId and totalFee;
 * a success without it is reported as a failure.
 */
public class CreateOrderCallback implements HttpClient.Callback {
    public final CreateOrderRequest owner;
    public final KPHttpResultCallback callback;

    @Override
    public void onResponse(String res) {
        CreateOrderResult bean = new CreateOrderResult();
        try {
            JSONObject obj = new JSONObject(res);
            // optBoolean with no default yields false when success is missing or not a boolean, so
            // such replies take the failure path.
            if (!obj.optBoolean("success")) {
                bean.errorCode = ErrorMessageParser.parse(obj, false);
                CreateOrderRequest.notifyFailure(owner, this.callback);
                return;
            }
            bean.success = true;
            JSONObject dataJson = obj.getJSONObject("data");
            bean.data = dataJson;
            // A missing orderId or totalFee does not fail the parse, because optString supplies a
            // default value instead of throwing.
            bean.orderId = dataJson.optString("orderId");
            bean.totalFee = dataJson.optString("totalFee");
            if (this.callback != null) {
                this.callback.result(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CreateOrderRequest.notifyFailure(owner, this.callback);
        }
    }

    @Override
    public void onError(Exception e) {
        CreateOrderRequest.notifyFailure(owner, this.callback);
    }

    public CreateOrderCallback(CreateOrderRequest owner, KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
