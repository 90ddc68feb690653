/*
 * Handles the HTTP reply to an AccountDeleteFlow request. A body whose success flag is true goes straight
 * to the callback as an HttpResult marked successful. A false or missing flag, unparseable JSON or
 * a transport error goes to AccountDeleteFlow.dispatch with the owner and callback. Server failures pass a
 * result holding the parsed error code; parse and transport errors pass null in place of a result.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import lanvilor.HttpHelper;
import kpcombineg.HttpResult;
import renmetia.ErrorMessageParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDeleteListener implements HttpHelper.Callback {
    public final KPHttpResultCallback callback;
    public final AccountDeleteFlow owner;

    public AccountDeleteListener(AccountDeleteFlow owner, KPHttpResultCallback callback) {
        super();

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseData) {
        HttpResult result = new HttpResult();

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            // The explicit false default makes a body without a success key count as a failure.
            boolean success = jsonObject.optBoolean("success", false);

            if (!success) {
                String errorCode = ErrorMessageParser.parse(jsonObject, false);
                result.errorCode = errorCode;

                AccountDeleteFlow.dispatch(owner, callback, result);
                return;
            }
            result.success = success;
            if (callback != null)
                callback.result(result);
        } catch (JSONException e) {
            e.printStackTrace();
            AccountDeleteFlow.dispatch(owner, callback, null);
        }
    }

    @Override
    public void onError(Exception exception) {
        AccountDeleteFlow.dispatch(owner, callback, null);
    }
}
