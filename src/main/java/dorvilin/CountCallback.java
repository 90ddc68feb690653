/*
 * Turns the count endpoint's JSON reply into a CountResult. On success the caller's callback gets
 * the success flag and the integer under data.count. A false or missing success flag, malformed
 * JSON, or a network error goes through CountRequest.notifyFailure instead.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import kpcombinemodel.CountResult;
import kpcombinenet.HttpClient;
import renmetia.ErrorMessageParser;

public class CountCallback implements HttpClient.Callback {
    public final CountRequest owner;
    public final KPHttpResultCallback callback;

    @Override
    public void onResponse(String res) {
        CountResult bean = new CountResult();
        try {
            JSONObject obj = new JSONObject(res);
            boolean success = obj.optBoolean("success", false);
            if (!success) {
                // Only this server-failure path hands notifyFailure a bean, and the bean carries
                // the ErrorMessageParser code; the parse and network paths pass null.
                bean.errorCode = ErrorMessageParser.parse(obj, false);
                CountRequest.notifyFailure(owner, this.callback, bean);
                return;
            }
            bean.success = success;
            if (success) {
                JSONObject dataJson = obj.getJSONObject("data");
                // optInt gives 0 when data has no count, so a successful reply with data {} yields
                // count 0 rather than a failure.
                bean.count = dataJson.optInt("count");
            }
            if (this.callback != null) {
                this.callback.result(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error (a success without "data" too) or a network error, failure is
            // reported with a null result.
            CountRequest.notifyFailure(owner, this.callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        CountRequest.notifyFailure(owner, this.callback, null);
    }

    public CountCallback(CountRequest owner, KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
