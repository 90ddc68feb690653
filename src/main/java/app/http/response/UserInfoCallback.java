/*
 * Handles a user-info reply. On a true "success" flag it stores the user's age, age range,
 * timestamp and remaining time from "data" into the shared KPAppData user model, then reports a
 * bare success model. Any other outcome reports success false with no error code.
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.RealNameCallback;
import com.kp.sdk.model.KPAppData;

import eltero.sdk.net.ApiClient.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoCallback implements ApiCallback {
    public final UserInfoOwner owner;
    public final KPHttpResultCallback callback;
    public UserInfoCallback(final UserInfoOwner owner, final RealNameCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onResponse(String resultString) {
        HttpBaseModel result = new HttpBaseModel();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            // The explicit false default treats a missing flag as failure.
            boolean success = jsonObject.optBoolean("success", false);
            if(!success) {
                HttpBaseModel failure = new HttpBaseModel();
                failure.success = false;
                if (callback != null) {
                    callback.result(failure);
                }
                return;
            }
            result.success = success;
            // A missing "data" object throws here, so nothing is written to the user model and the
            // caller gets a failure.
            JSONObject data = jsonObject.getJSONObject("data");
            int timestamp = data.optInt("timestamp");
            int remainTime = data.optInt("remainTime");
            int age = data.optInt("age");
            int ageRange = data.optInt("ageRange");
            // These four writes happen before callback.result, so the listener reads the fresh
            // values; optInt stores 0 for any field absent from "data".
            KPAppData.getInstance().userModel.ageRange = ageRange;
            KPAppData.getInstance().userModel.age = age;
            KPAppData.getInstance().userModel.antiTimestamp = timestamp;
            KPAppData.getInstance().userModel.remainTime = remainTime;
            if (callback != null) {
                callback.result(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HttpBaseModel failure = new HttpBaseModel();
            failure.success = false;
            if (callback != null) {
                callback.result(failure);
            }
        }
    }

    @Override
    public void onFailure() {
        HttpBaseModel failure = new HttpBaseModel();
        failure.success = false;
        if (callback != null) {
            callback.result(failure);
        }
    }
}
