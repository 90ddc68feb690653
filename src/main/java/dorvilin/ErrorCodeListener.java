/*
 * Handles the HTTP reply to an ErrorFlow request. On failure it passes the server's raw errorCode
 * and errorMessage strings to ErrorFlow.dispatch; on success it passes an ExtendedResult marked
 * successful to the callback.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import lanvilor.HttpHelper;
import kpcombineg.AntiResult;
import kpcombineg.ExtendedResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodeListener implements HttpHelper.Callback {
    public final KPHttpResultCallback callback;
    public final ErrorFlow owner;

    public ErrorCodeListener(ErrorFlow owner, KPHttpResultCallback callback) {
        super();

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseData) {
        AntiResult result = new ExtendedResult();

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            boolean success = jsonObject.optBoolean("success");
            // Both fields are read before the success check with optString, so absent keys become
            // empty strings.
            String errorCode = jsonObject.optString("errorCode");
            String errorMessage = jsonObject.optString("errorMessage");

            if (!success) {
                ErrorFlow.dispatch(owner, callback, errorCode, errorMessage);
                return;
            }
            result.success = true;
            if (callback != null)
                callback.result(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse and transport failures pass empty strings for the code and message. Dispatch
            // sees the same values when a server failure omits both fields.
            ErrorFlow.dispatch(owner, callback, "", "");
        }
    }

    @Override
    public void onError(Exception exception) {
        ErrorFlow.dispatch(owner, callback, "", "");
    }
}
