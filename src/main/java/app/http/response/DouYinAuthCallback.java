/*
 * Parses the reply to an auth-info request into an HttpDouYinAuthInfoModel carrying openId and
 * thirdAccessToken, and passes it to the stored callback. A false or absent "success" yields a
 * model holding only the error code from ErrorCodeHandler. Parse errors and onFailure deliver a
 * plain HttpBaseModel instead, so receivers cannot assume they get the auth subtype.
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.http.model.HttpDouYinAuthInfoModel;
import com.kp.sdk.mgr.DouYinAuthInfoCallback;

import app.login.ErrorCodeHandler;
import eltero.sdk.net.ApiClient.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class DouYinAuthCallback implements ApiCallback {
    public final KPHttpResultCallback callback;
    public final DouYinAuthOwner owner;

    public DouYinAuthCallback(DouYinAuthOwner owner, DouYinAuthInfoCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        HttpDouYinAuthInfoModel baseModel = new HttpDouYinAuthInfoModel();
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.optBoolean("success",false);
            if (!success) {
                baseModel.errorCode = ErrorCodeHandler.checkErrorCode(jsonObject,false);

                if (callback != null) {
                    callback.result(baseModel);
                }
            } else {
                baseModel.success = success;

                // getJSONObject throws when "data" is missing or not an object; the catch below
                // then delivers a plain HttpBaseModel rather than the half-filled auth model.
                JSONObject dataJson = jsonObject.getJSONObject("data");

                // optString yields an empty string for an absent key, so a reply without openId
                // still reports success with blank fields.
                baseModel.openId = dataJson.optString("openId");
                baseModel.thirdAccessToken = dataJson.optString("thirdAccessToken");
                if (callback != null) {
                    callback.result(baseModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HttpBaseModel errorModel = new HttpBaseModel();
            if (callback != null) {
                callback.result(errorModel);
            }
        }
    }

    @Override
    public void onFailure() {
        //网络连接失败
        HttpBaseModel baseModel = new HttpBaseModel();
        if (callback != null) {
            callback.result(baseModel);
        }
    }
}
