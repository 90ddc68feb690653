/*
 * Handles the HTTP reply to a FlagFlow request. A true success flag sends an ExtendedResult marked
 * successful straight to the callback. Any other outcome, whether a false flag, bad JSON or a
 * transport error, calls FlagFlow.dispatch with only the owner and callback.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import lanvilor.HttpHelper;
import kpcombineg.HttpResult;
import kpcombineg.ExtendedResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagResponseListener implements HttpHelper.Callback {
    public final KPHttpResultCallback callback;
    public final FlagFlow owner;

    public FlagResponseListener(FlagFlow owner, KPHttpResultCallback callback) {
        super();

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseData) {
        HttpResult result = new ExtendedResult();

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            boolean success = jsonObject.optBoolean("success", false);

            if (!success) {
                // Nothing is read from a failed body here, so dispatch receives neither an error
                // code nor a message.
                FlagFlow.dispatch(owner, callback);
                return;
            }
            result.success = success;
            if (callback != null)
                callback.result(result);
        } catch (JSONException e) {
            e.printStackTrace();
            FlagFlow.dispatch(owner, callback);
        }
    }

    @Override
    public void onError(Exception exception) {
        FlagFlow.dispatch(owner, callback);
    }
}
