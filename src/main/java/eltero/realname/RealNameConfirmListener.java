/*
 * Handles the prompt shown when the user backs out of real-name entry: cancelling returns to the
 * entry form, and confirming ends the session.
 */
package eltero.realname;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.response.KPAntiResponse;

import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;

// 实名认证确认监听器
public final class RealNameConfirmListener extends KPDialogListener {
    public final RealNameDialog dialog;

    public RealNameConfirmListener(RealNameDialog d) {
        super();
        this.dialog = d;
    }

    @Override
    public final void cancel() {
        super.cancel();
        // The entry dialog was hidden before this prompt appeared, so it is shown again.
        dialog.show();
    }

    @Override
    public final void ok() { // “确认取消”
        super.ok();
        PageNavigator.getInstance().closeTopView();

        CallbackHub hub = CallbackHub.getInstance();
        hub.logout();
        hub = CallbackHub.getInstance();
        if (hub.antiAddictionCallback != null) {
            KPAntiResponse kPAntiResponse = new KPAntiResponse();
            // After logout, the anti-addiction callback, if one is set, receives a response with
            // status 24.
            kPAntiResponse.setStatus(24);
            hub.antiAddictionCallback.antiCallback(kPAntiResponse);
        }

    }
}
