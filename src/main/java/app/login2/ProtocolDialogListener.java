/*
 * Handles the privacy dialog's buttons. Both buttons close the current page and set the auth
 * page's checkbox to match the choice. ok then restarts the login type saved in the
 * PrivacyCallback, and cancel leaves the login unstarted.
 */
package app.login2;

import com.kp.sdk.callback.KPDialogListener;

import tortetro.core.PageNavigator;

public final class ProtocolDialogListener extends KPDialogListener {
    public final PrivacyCallback callback;

    public ProtocolDialogListener(PrivacyCallback privacyCallback) {
        super();
        this.callback = privacyCallback;
    }

    @Override
    public final void cancel() {
        super.cancel();
        PageNavigator.getInstance().finishActivity();
        this.callback.owner.authHelper.setProtocolChecked(false);
    }

    @Override
    public final void ok() {
        super.ok();
        PageNavigator.getInstance().finishActivity();
        this.callback.owner.authHelper.setProtocolChecked(true);
        LoginManager.startLogin(this.callback.owner, this.callback.loginType);
    }
}
