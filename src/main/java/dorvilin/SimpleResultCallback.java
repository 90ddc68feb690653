/*
 * Handles replies whose only content is a success flag, turning them into a BaseResult for the
 * caller's callback. A false or missing flag, malformed JSON, or a network error goes to
 * SimpleRequest.notifyFailure instead.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import kpcombinemodel.BaseResult;
import kpcombinenet.HttpClient;
import renmetia.ErrorMessageParser;

public class SimpleResultCallback implements HttpClient.Callback {
    public final SimpleRequest owner;
    public final KPHttpResultCallback callback;

    @Override
    public void onResponse(String res) {
        BaseResult bean = new BaseResult();
        try {
            JSONObject obj = new JSONObject(res);
            // A missing "success" field counts as failure. The error code comes from ErrorMessageParser.
            boolean success = obj.optBoolean("success", false);
            if (!success) {
                bean.errorCode = ErrorMessageParser.parse(obj, false);
                // Only this server-failure path passes a bean, carrying the parsed error code; the
                // parse and network paths pass null, so failure handling sees no result object for
                // those.
                SimpleRequest.notifyFailure(owner, this.callback, bean);
                return;
            }
            bean.success = success;
            if (this.callback != null) {
                this.callback.result(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SimpleRequest.notifyFailure(owner, this.callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        SimpleRequest.notifyFailure(owner, this.callback, null);
    }

    public SimpleResultCallback(SimpleRequest owner, KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
