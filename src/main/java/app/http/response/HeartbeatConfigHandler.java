/*
 * Reads the heartbeat settings from a JSON body. When "success" is true, data.enable goes into
 * HttpStatusModel.flag and data.heartbeatInterval into count; otherwise ErrorCodeHandler fills
 * errorCode. Parse errors and onFailure hand the callback a default HttpBaseModel instead, so
 * callers cannot assume the HttpStatusModel type. A null callback is skipped in every path.
 */
package app.http.response;

import app.login.ErrorCodeHandler;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.LiveHeartbeatCallback;

import eltero.sdk.net.ApiClient;
import beltalin.HttpStatusModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Parses the heartbeat configuration (enable flag and interval).
 */
public final class HeartbeatConfigHandler implements ApiClient.ApiCallback {
    public final HeartbeatOwner owner;
    public final KPHttpResultCallback callback;

    public HeartbeatConfigHandler(HeartbeatOwner owner, LiveHeartbeatCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        HttpStatusModel model = new HttpStatusModel();
        try {
            JSONObject json = new JSONObject(result);
            boolean success = json.optBoolean("success", false);
            if (success) {
                model.success = success;
                // A missing "data" object throws JSONException and ends in the catch branch, which
                // drops the model built so far.
                JSONObject data = json.getJSONObject("data");
                model.flag = data.optBoolean("enable");
                // optBoolean and optInt fall back to false and 0, so {"success":true,"data":{}}
                // reports a disabled heartbeat with interval 0.
                model.count = data.optInt("heartbeatInterval");
                if (callback != null) {
                    callback.result(model);
                }
            } else {
                String errorCode = ErrorCodeHandler.checkErrorCode(json, false);
                model.errorCode = errorCode;
                if (callback != null) {
                    callback.result(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HttpBaseModel failed = new HttpBaseModel();
            if (callback != null) {
                callback.result(failed);
            }
        }
    }

    @Override
    public void onFailure() {
        HttpBaseModel model = new HttpBaseModel();
        if (callback != null) {
            callback.result(model);
        }
    }
}
