/*
 * Starts TapTap login and routes its result to one stored KPCommonCallback. login reports failure
 * at once unless TapTapManager has initialized, so ensureTapManager, which triggers that
 * initialization, must run first for a login to go through. TapLoginCallback reports back through
 * notifyCallback, and resetLogin clears the stored callback.
 */
package tortetro.tap;

import android.app.Activity;

import com.kp.sdk.callback.KPCommonCallback;
import com.taptap.sdk.login.TapTapLogin;

import java.util.HashMap;

/**
 * TapTap 登录辅助
 */
public final class TapLoginHelper {
    public static TapLoginHelper instance;
    public static synchronized TapLoginHelper getInstance() {
        if (instance == null) {
            instance = new TapLoginHelper();
        }
        return instance;
    }

    public KPCommonCallback callback;

    public void notifyCallback(boolean success, HashMap map, String errMsg) {
        if (callback != null) {
            callback.message(success, map, errMsg);
        }
    }

    /**
     * TapTap 登录
     */
    public void login(Activity activity, KPCommonCallback callback) {
        // Stored before the initialization check so that the refusal also reaches this caller; a
        // newer login replaces any earlier callback.
        this.callback = callback;
        if (!TapTapManager.getInstance().initialized) {
            notifyCallback(false, null, "");
            return;
        }
        // Only the "public_profile" scope is requested, and a new TapLoginCallback carries the
        // result back here.
        TapTapLogin.loginWithScopes(activity, new String[] { "public_profile" }, new TapLoginCallback(this));
    }

    /**
     * 未初始化时初始化 TapTap SDK
     */
    public static void ensureTapManager() {
        if (!TapTapManager.getInstance().initialized) {
            TapTapManager.getInstance().initSdk();
        }
    }

    /**
     * Drops the callback of an earlier TapTap login, so a late answer to it reaches no one.
     */
    public static void resetLogin() {
        getInstance().callback = null;
    }
}
