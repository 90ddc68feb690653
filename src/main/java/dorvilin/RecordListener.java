/*
 * Handles the HTTP reply to a RecordFlow request. A true success flag sends an HttpResult marked
 * successful directly to the callback, and every other outcome goes to RecordFlow.dispatch. A
 * server-reported failure passes a result holding the error code from ErrorMessageParser. A JSON
 * parse error or a transport error passes null in place of a result.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import lanvilor.HttpHelper;
import kpcombineg.HttpResult;
import renmetia.ErrorMessageParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordListener implements HttpHelper.Callback {
    public final KPHttpResultCallback callback;
    public final RecordFlow owner;

    public RecordListener(RecordFlow owner, KPHttpResultCallback callback) {
        super();

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseData) {
        // The result is created up front but filled only on the success path or with the error
        // code. The catch and onError paths never use it.
        HttpResult result = new HttpResult();

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            boolean success = jsonObject.optBoolean("success", false);

            if (!success) {
                String errorCode = ErrorMessageParser.parse(jsonObject, false);
                result.errorCode = errorCode;

                RecordFlow.dispatch(owner, callback, result);
                return;
            }
            result.success = success;
            if (callback != null)
                callback.result(result);
        } catch (JSONException e) {
            e.printStackTrace();
            RecordFlow.dispatch(owner, callback, null);
        }
    }

    @Override
    public void onError(Exception exception) {
        RecordFlow.dispatch(owner, callback, null);
    }
}
