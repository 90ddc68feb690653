/*
 * Handles the reply to an age-check request for AgeFlow. On success it copies age range, age,
 * timestamp and remaining time from the data object into the shared current userModel and
 * recomputes its ageLimit flag. An underage user then gets the blocking anti-addiction dialog
 * instead of a callback, while anyone else gets a success result. Failures, bad JSON (a success
 * without a data object too) and transport errors all go to AgeFlow.dispatch with the owner and
 * callback.
 */
package dorvilin;

import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.constant.KPEAntiErrorType;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.util.HashMap;
import java.util.Map;

import lanvilor.HttpHelper;
import kpcombineg.HttpResult;
import garravan.DialogManager;
import garravan.SessionManager;
import quatevel.AntiDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AgeCheckListener implements HttpHelper.Callback {
    public final KPHttpResultCallback callback;
    public final AgeFlow owner;

    public AgeCheckListener(AgeFlow owner, KPHttpResultCallback callback) {
        super();

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseData) {
        HttpResult result = new HttpResult();

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            boolean success = jsonObject.optBoolean("success", false);

            if (!success) {
                AgeFlow.dispatch(owner, callback);
                return;
            }
            result.success = success;

            JSONObject dataObject = jsonObject.getJSONObject("data");

            // Missing fields read as 0 through optInt. The shared userModel is written without a
            // null check, so a current user must already be set.
            int timestamp = dataObject.optInt("timestamp");
            int remainTime = dataObject.optInt("remainTime");
            int ageRange = dataObject.optInt("ageRange");
            int age = dataObject.optInt("age");

            KPCombineAppData.getInstance().userModel.ageRange = ageRange;
            KPCombineAppData.getInstance().userModel.age = age;
            KPCombineAppData.getInstance().userModel.antiTimestamp = timestamp;
            KPCombineAppData.getInstance().userModel.remainTime = remainTime;
            // userModel.ageLimit is a boolean flag that is true when the stored age is below the
            // app-wide numeric ageLimit; for example, age 16 with a limit of 18 gives true.
            KPCombineAppData.getInstance().userModel.ageLimit = KPCombineAppData.getInstance().userModel.age < KPCombineAppData.getInstance().ageLimit;

            // This applies the same blocking rule as at login: a known range and an age under the
            // limit. The caller's callback is not invoked on this path, so the request ends only
            // through the dialog's close or msg actions.
            if (ageRange > -1 && age < KPCombineAppData.getInstance().ageLimit) {
                String msg = String.format(KPEAntiErrorType.E1000Local.getMsg(), KPCombineAppData.getInstance().ageLimit);
                // This local name hides the callback field only inside the if block; the result
                // call further down still uses the field. Closing the dialog reports status 25 to
                // the session's antiCallback, and a msg event logs the session out.
                KPDialogListener callback = new KPDialogListener() {
                    @Override
                    public void close() {
                        super.close();

                        SessionManager sessionManager = SessionManager.getInstance();

                        if (sessionManager.antiCallback != null) {
                            KPCombineAntiResponse response = new KPCombineAntiResponse();
                            response.setStatus(25);
                            sessionManager.antiCallback.antiCallback(response);
                        }
                    }

                    @Override
                    public void msg(int eventId) {
                        super.msg(eventId);
                        SessionManager.getInstance().logout();
                    }
                };
                Map<String, Object> args = new HashMap<>();

                args.put("showSwitchAccount", true);
                args.put("listener", callback);
                args.put("msg", msg);
                args.put("line", 1);

                DialogManager.getInstance().show(AntiDialog.class, args, null, null);
                return;
            }
            if (callback != null)
                callback.result(result);
        } catch (JSONException e) {
            e.printStackTrace();
            AgeFlow.dispatch(owner, callback);
        }
    }

    @Override
    public void onError(Exception exception) {
        AgeFlow.dispatch(owner, callback);
    }
}
