/*
 * Holds the login type and agreement links for a pending login. Once KPActivity supplies its
 * activity, it shows the privacy dialog. The dialog strings are looked up through the owner's
 * activity, while the dialog itself is shown on the supplied one. Its ProtocolDialogListener reads
 * owner and loginType to resume or abandon the login.
 */
package app.login2;

import android.app.Activity;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.utils.ResUtil;

import java.util.HashMap;
import java.util.Map;

import valredex.MidDialog;

public final class PrivacyCallback extends KPCommonCallback {
    public final KPELoginType loginType;
    public final LoginManager owner;
    /**
     * Maps a display title to a url; it is empty when neither agreement model exists.
     */
    public final Map links;


    public PrivacyCallback(LoginManager owner, HashMap map, KPELoginType type) {
        this.owner = owner;
        this.links = map;
        this.loginType = type;
    }

    @Override
    public void message(Activity currentActivity) {
        super.message(currentActivity);
        // With a null activity no dialog is shown and the login stays paused.
        if (currentActivity != null) {
            Activity activity = owner.activity;
            MidDialog.getInstance().showPrivacyDialog(currentActivity,
                    true,
                    activity.getString(ResUtil.getResId(activity, "kp_login_privacy_title")),
                    activity.getString(ResUtil.getResId(activity, "kp_login_privacy_agree")),
                    activity.getString(ResUtil.getResId(activity, "kp_privacy_deny_continue")),
                    activity.getString(ResUtil.getResId(activity, "kp_privacy_deny")),
                    links,
                    new ProtocolDialogListener(this));
        }
    }
}
