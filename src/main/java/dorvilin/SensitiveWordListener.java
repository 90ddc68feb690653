/*
 * Handles the reply to a sensitive-word check for SensitiveFlow. A successful body fills a
 * SensitiveResult with the hasSensitive flag, the returned text and the word list from the data
 * object, then hands it to the callback. A server failure passes the result with its parsed error
 * code to SensitiveFlow.dispatch. Bad JSON (a success without a data object too) or a transport
 * error passes null in place of a result.
 */
package dorvilin;

import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPHttpResultCallback;

import lanvilor.HttpHelper;
import kpcombineg.SensitiveResult;
import renmetia.ErrorMessageParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SensitiveWordListener implements HttpHelper.Callback {
    public final KPHttpResultCallback callback;
    public final SensitiveFlow owner;

    public SensitiveWordListener(SensitiveFlow owner, KPHttpResultCallback callback) {
        super();

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseData) {
        SensitiveResult result = new SensitiveResult();

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            boolean success = jsonObject.optBoolean("success", false);

            if (!success) {
                String errorCode = ErrorMessageParser.parse(jsonObject, false);
                result.errorCode = errorCode;

                SensitiveFlow.dispatch(owner, callback, result);
                return;
            }
            result.success = success;

            JSONObject dataObject = jsonObject.getJSONObject("data");

            // An absent hasSensitive reads as false and an absent text as an empty string. The
            // words array is converted to a list by KPStrUtil.jsonArrayToList.
            result.hasSensitive = dataObject.optBoolean("hasSensitive");
            result.text = dataObject.optString("text");
            result.words = KPStrUtil.jsonArrayToList(dataObject.optJSONArray("words"));

            if (callback != null)
                callback.result(result);
        } catch (JSONException e) {
            e.printStackTrace();
            SensitiveFlow.dispatch(owner, callback, null);
        }
    }

    @Override
    public void onError(Exception exception) {
        SensitiveFlow.dispatch(owner, callback, null);
    }
}
