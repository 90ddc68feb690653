/*
 * Handles the reply to an age query. The JSON body is parsed. A false or absent "success" flag
 * gives the caller a failure model carrying the server's "errorCode". A true flag copies ageRange,
 * timestamp and remainTime from "data" into the shared KPAppData user model, then gives the caller
 * a success model. After either branch, a one-time switch on the CallbackHub singleton lets the
 * anti-addiction callback hear about the user once. An unparsable body or a transport failure ends
 * in a failure model with a null errorCode.
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.AntiTimeLimitCallback;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPAntiResponse;

import eltero.sdk.net.ApiClient.ApiCallback;
import beltalin.HttpAccountModel;
import tortetro.core.CallbackHub;

import org.json.JSONException;
import org.json.JSONObject;

public final class AgeCallback implements ApiCallback {
    public final AgeOwner owner;
    public final KPHttpResultCallback callback;
    public AgeCallback(final AgeOwner owner, final AntiTimeLimitCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onResponse(String resultString) {
        HttpBaseModel result = new HttpAccountModel();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            boolean success = jsonObject.optBoolean("success", false);
            if(!success) {
                String errorCode = jsonObject.optString("errorCode");
                HttpBaseModel failure = new HttpBaseModel();
                failure.success = false;
                failure.errorCode = errorCode;
                if (callback != null) {
                    callback.result(failure);
                }
            } else {
                result.success = success;
                // getJSONObject throws JSONException when "data" is missing, so a success reply
                // without it is reported as a failure by the catch block; optInt gives 0 for any
                // missing number.
                JSONObject data = jsonObject.getJSONObject("data");
                int ageRange = data.optInt("ageRange");
                int antiTimestamp = data.optInt("timestamp");
                int remainTime = data.optInt("remainTime");
                // The user model is updated before callback.result runs, so the listener already
                // reads the new age values.
                KPAppData.getInstance().userModel.ageRange = ageRange;
                KPAppData.getInstance().userModel.antiTimestamp = antiTimestamp;
                KPAppData.getInstance().userModel.remainTime = remainTime;
                if (callback != null) {
                    callback.result(result);
                }
            }

            // Reached after both the failure and the success branch; on the failure branch the
            // check below sees whatever age values the user model already held.
            CallbackHub callbackHub = CallbackHub.getInstance();
            if(!callbackHub.enabled) {
                // The flag is set before the user is checked, so the anti-addiction callback gets
                // at most one report while enabled stays true, even when this user does not
                // qualify.
                callbackHub.enabled = true;
                if (callbackHub.antiAddictionCallback != null) {
                    KPUserModel kpUserModel = KPAppData.getInstance().userModel;
                    // Reported with status 21 only for an adult or a minor with play time left.
                    if (kpUserModel != null && (kpUserModel.ageRange >= 18 || kpUserModel.remainTime > 0)) {
                        KPAntiResponse response = new KPAntiResponse();
                        response.ageRange = kpUserModel.ageRange;
                        response.setStatus(21);
                        callbackHub.antiAddictionCallback.antiCallback(response);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HttpBaseModel failure = new HttpBaseModel();
            failure.success = false;
            failure.errorCode = null;
            if (callback != null) {
                callback.result(failure);
            }
        }
    }

    @Override
    public void onFailure() {
        HttpBaseModel failure = new HttpBaseModel();
        failure.success = false;
        failure.errorCode = null;
        if (callback != null) {
            callback.result(failure);
        }
    }
}
