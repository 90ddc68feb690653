/*
 * Reads the heartbeat configuration reply into a HeartbeatResult that holds an enable flag and an
 * interval. On success the result goes to the caller's callback. Server failures, malformed JSON
 * and network errors are routed through HeartbeatConfigRequest.notifyFailure.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import kpcombinemodel.HeartbeatResult;
import kpcombinenet.HttpClient;
import renmetia.ErrorMessageParser;

public class HeartbeatConfigCallback implements HttpClient.Callback {
    public final HeartbeatConfigRequest owner;
    public final KPHttpResultCallback callback;

    @Override
    public void onResponse(String res) {
        HeartbeatResult bean = new HeartbeatResult();
        try {
            JSONObject obj = new JSONObject(res);
            // A missing "success" field counts as failure. The error code comes from ErrorMessageParser.
            boolean success = obj.optBoolean("success", false);
            if (!success) {
                bean.errorCode = ErrorMessageParser.parse(obj, false);
                // Only this server-failure path passes a bean to notifyFailure, so the caller can
                // read the parsed error code from it.
                HeartbeatConfigRequest.notifyFailure(owner, this.callback, bean);
                return;
            }
            bean.success = success;
            if (success) {
                JSONObject dataJson = obj.getJSONObject("data");
                bean.enable = dataJson.optBoolean("enable");
                // Missing fields fall back to false for enable and 0 for the interval, so data {}
                // yields a disabled heartbeat with interval 0 rather than a failure.
                bean.heartbeatInterval = dataJson.optInt("heartbeatInterval");
            }
            if (this.callback != null) {
                this.callback.result(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error (a success without "data" too) or a network error, failure is
            // reported with a null result.
            HeartbeatConfigRequest.notifyFailure(owner, this.callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        HeartbeatConfigRequest.notifyFailure(owner, this.callback, null);
    }

    public HeartbeatConfigCallback(HeartbeatConfigRequest owner, KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
