/*
 * Handles the HTTP reply to a RoleInfoFlow request. A true success flag sends an HttpResult marked
 * successful to the callback. A false flag, bad JSON or a transport error calls
 * RoleInfoFlow.dispatch with just the owner and callback.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import lanvilor.HttpHelper;
import kpcombineg.HttpResult;
import renmetia.ErrorMessageParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfoListener implements HttpHelper.Callback {
    public final KPHttpResultCallback callback;
    public final RoleInfoFlow owner;

    public RoleInfoListener(RoleInfoFlow owner, KPHttpResultCallback callback) {
        super();

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseData) {
        HttpResult result = new HttpResult();

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            // No explicit default is given, but optBoolean still reads a missing key as false, so
            // the outcome matches the other listeners.
            boolean success = jsonObject.optBoolean("success");

            if (!success) {
                RoleInfoFlow.dispatch(owner, callback);
                String code = ErrorMessageParser.parse(jsonObject, false);

                result.errorCode = code;
                return;
            }
            result.success = true;
            if (callback != null)
                callback.result(result);
        } catch (JSONException e) {
            e.printStackTrace();
            RoleInfoFlow.dispatch(owner, callback);
        }
    }

    @Override
    public void onError(Exception exception) {
        RoleInfoFlow.dispatch(owner, callback);
    }
}
