/*
 * Handles the HTTP reply to a SendCodeFlow request. On failure it passes the server's raw errorCode
 * and errorMessage strings to SendCodeFlow.dispatch; on success it passes an ExtendedResult marked
 * successful to the callback.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import lanvilor.HttpHelper;
import kpcombineg.HttpResult;
import kpcombineg.ExtendedResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeListener implements HttpHelper.Callback {
    public final KPHttpResultCallback callback;
    public final SendCodeFlow owner;

    public SendCodeListener(SendCodeFlow owner, KPHttpResultCallback callback) {
        super();

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseData) {
        HttpResult result = new ExtendedResult();

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            boolean success = jsonObject.optBoolean("success");
            // Both fields are read before the success check with optString, so absent keys become
            // empty strings.
            String errorCode = jsonObject.optString("errorCode");
            String errorMessage = jsonObject.optString("errorMessage");

            if (!success) {
                SendCodeFlow.dispatch(owner, callback, errorCode, errorMessage);
                return;
            }
            result.success = true;
            if (callback != null)
                callback.result(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse and transport failures pass empty strings for the code and message. Dispatch
            // sees the same values when a server failure omits both fields.
            SendCodeFlow.dispatch(owner, callback, "", "");
        }
    }

    @Override
    public void onError(Exception exception) {
        SendCodeFlow.dispatch(owner, callback, "", "");
    }
}
