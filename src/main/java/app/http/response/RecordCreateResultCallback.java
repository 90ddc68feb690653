/*
 * Maps the reply to a record-creation request onto an HttpBaseModel and forwards it to the stored
 * callback. Success sets only the success flag. A false or absent "success" sets only the error
 * code that ErrorCodeHandler derives from the whole reply. Malformed JSON and network failure both
 * forward an unfilled model, so receivers cannot tell those two cases apart.
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.RecordCreateCallback;

import app.login.ErrorCodeHandler;
import eltero.sdk.net.ApiClient.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the record-creation result to the callback. The owner is stored but never read here.
 */
public final class RecordCreateResultCallback implements ApiCallback {

    /**
     * Held under the general callback type; the RecordCreateCallback given to the constructor is
     * assigned here, and a null one turns every path into a no-op.
     */
    public final KPHttpResultCallback callback;
    public final RecordCreateOwner owner;

    public RecordCreateResultCallback(RecordCreateOwner owner, RecordCreateCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        HttpBaseModel baseModel = new HttpBaseModel();
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.optBoolean("success", false);
            if (!success) {
                baseModel.errorCode = ErrorCodeHandler.checkErrorCode(jsonObject, false);

                if (callback != null) {
                    callback.result(baseModel);
                }
            } else {
                baseModel.success = success;

                if (callback != null) {
                    callback.result(baseModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HttpBaseModel errorModel = new HttpBaseModel();
            if (callback != null) {
                callback.result(errorModel);
            }
        }
    }

    @Override
    public void onFailure() {
        //网络连接失败
        HttpBaseModel baseModel = new HttpBaseModel();

        if (callback != null) {
            callback.result(baseModel);
        }
    }
}
