package renmetia;

import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.KPCombineSDK;

import org.json.JSONObject;

import garravan.AntiAddictionMgr;
import garravan.DialogManager;
import garravan.SessionManager;

/**
 * Reads a failed reply's error code and reacts to it: E1122 exits the app; F10001 (the login
 * token is no longer valid) closes the SDK's dialogs and logs out unless silent; every other code
 * goes to the anti-addiction notice, which shows only the codes it knows.
 */
public final class ErrorMessageParser {

    /**
     * Returns the code as read, "" when absent.
     */
    public static String parse(JSONObject json, boolean silent) {
        String code = json.optString("errorCode");
        if (!KPStrUtil.isEmpty(code) && "E1122".equalsIgnoreCase(code)) {
            KPCombineSDK.exitApp();
        }
        if (code.equalsIgnoreCase("F10001") && !silent) {
            DialogManager.getInstance().dismissAll();
            SessionManager.getInstance().endSession();
        } else {
            AntiAddictionMgr.getInstance().handleAntiError(code, "-1");
        }
        return code;
    }
}
