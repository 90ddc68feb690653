/*
 * Resumes the login dialog after the privacy consent dialog closes. On accept, it marks the user
 * as agreed, shows the tick, shows the login dialog again and starts the login for the stored
 * type. It calls performLogin directly, so consent is not asked for a second time. On cancel, it
 * only shows the login dialog again.
 */
package tortetro.login;

import android.view.View;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.constant.KPELoginType;

/**
 * Holds the dialog and the type the user picked before consent was requested, so ok() can continue
 * with that same type.
 */
public final class LoginDialogListener extends KPDialogListener {

    public final LoginDialog dialog;
    public final KPELoginType type;

    public LoginDialogListener(LoginDialog dialog, KPELoginType type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void ok() {
        super.ok();
        dialog.agreed = true;
        dialog.checkBox.setVisibility(View.VISIBLE);
        dialog.show();
        dialog.performLogin(type);
    }

    @Override
    public void cancel() {
        super.cancel();
        dialog.show();
    }

}
