/*
 * Refreshes the anti-addiction state of the current user and, once per login, reports it to the
 * game. A successful reply copies ageRange, timestamp, remainTime and age into the shared
 * userModel and returns an ExtendedResult. A false flag returns a plain HttpResult with the raw
 * errorCode. The owner is never used: every outcome, including bad JSON and transport errors
 * (errorCode null), goes straight to the callback. SessionManager.initialized, cleared by
 * LoginResultHandler on each login, gates the one-time report.
 */
package dorvilin;

import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.model.KPCombineAppData;

import lanvilor.HttpHelper;
import kpcombineg.HttpResult;
import kpcombineg.ExtendedResult;
import garravan.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiStatusListener implements HttpHelper.Callback {
    public final KPHttpResultCallback callback;
    public final AntiStatusFlow owner;

    public AntiStatusListener(AntiStatusFlow owner, KPHttpResultCallback callback) {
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
                String errorCode = jsonObject.optString("errorCode");
                HttpResult failure = new HttpResult();
                failure.success = false;
                failure.errorCode = errorCode;
                if (callback != null)
                    callback.result(failure);
            } else {
                result.success = success;

                JSONObject dataObject = jsonObject.optJSONObject("data");

                // Without a data object, the userModel keeps its previous values.
                if (dataObject != null) {
                    KPCombineAppData.getInstance().userModel.ageRange = dataObject.optInt("ageRange");
                    KPCombineAppData.getInstance().userModel.antiTimestamp = dataObject.optInt("timestamp");
                    KPCombineAppData.getInstance().userModel.remainTime = dataObject.optInt("remainTime");
                    KPCombineAppData.getInstance().userModel.age = dataObject.optInt("age");
                }
                if (callback != null)
                    callback.result(result);
            }
            // This runs after both success and server failure. When the request fails, the
            // one-time report uses the values already stored at login.
            SessionManager sessionManager = SessionManager.getInstance();

            // Report the anti-addiction state once per login
            if (!sessionManager.initialized) {
                sessionManager.initialized = true;

                if (sessionManager.antiCallback != null) {
                    KPCombineUserModel userModel = KPCombineAppData.getInstance().userModel;
                    // Only a user who is an adult by ageRange or who has play time left is
                    // reported, always with status 21. For example, ageRange 0 with remainTime 0
                    // sends nothing, yet initialized stays true, so no later reply in this login
                    // reports either.
                    boolean valid = userModel == null ? false : userModel.ageRange >= 18 || userModel.remainTime > 0;

                    if (valid) {
                        KPCombineAntiResponse response = new KPCombineAntiResponse();
                        response.ageRange = userModel.ageRange;
                        response.setStatus(valid ? 21 : 0);
                        sessionManager.antiCallback.antiCallback(response);
                    }
                }
            }
        } catch (JSONException e) {
            // Bad JSON skips the one-time report entirely and leaves initialized unchanged for a
            // later reply.
            e.printStackTrace();
            HttpResult failure = new HttpResult();
            failure.success = false;
            failure.errorCode = null;
            if (callback != null)
                callback.result(failure);
        }
    }

    @Override
    public void onError(Exception exception) {
        HttpResult failure = new HttpResult();
        failure.success = false;
        failure.errorCode = null;
        if (callback != null)
            callback.result(failure);
    }
}
