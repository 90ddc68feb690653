/*
 * Handles the follow-up dialog shown after a privacy refusal: cancel reports refusal to the
 * session manager, and ok accepts privacy through the owning dialog.
 */
package daldeto;

import com.kp.combine.sdk.callback.KPDialogListener;

import garravan.SessionManager;

public class DenyDialogListener extends KPDialogListener {

    public final PrivacyDialog owner;

    public DenyDialogListener(PrivacyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void cancel() {
        super.cancel();
        SessionManager.getInstance().notifyPrivacyResult(false);
    }

    @Override
    public void ok() {
        super.ok();
        owner.acceptPrivacy();
    }
}
