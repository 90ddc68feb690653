/*
 * Reads errorCode from a server JSON reply (empty when the key is absent) and routes it: a code
 * equal to E1122 in any case triggers KPSDK.exitApp, a non-silent F10001 clears pages and logs
 * out, and otherwise the code, empty or not, goes to showAntiDialog on a lazily created
 * AntiAddictionManager.
 */
package app.login;

import com.kp.sdk.KPSDK;
import com.kp.sdk.utils.KPStrUtil;

import tortetro.core.AntiAddictionManager;
import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;

import org.json.JSONObject;

/** Reads the response's error code and reacts to it; E1122 exits the app. */
public final class ErrorCodeHandler {

    public static String checkErrorCode(JSONObject json, boolean silent) {
        String code = json.optString("errorCode");
        if (!KPStrUtil.isEmpty(code) && "E1122".equalsIgnoreCase(code)) {
            KPSDK.exitApp();
        }
        // With silent true, F10001 skips the logout and is handed to showAntiDialog like any other
        // code.
        if (code.equalsIgnoreCase("F10001") && !silent) {
            PageNavigator.getInstance().clearViews();
            CallbackHub.getInstance().logout();
        } else {
            if (AntiAddictionManager.instance == null) {
                AntiAddictionManager.instance = new AntiAddictionManager();
            }
            AntiAddictionManager.instance.showAntiDialog(code);
        }
        return code;
    }
}
