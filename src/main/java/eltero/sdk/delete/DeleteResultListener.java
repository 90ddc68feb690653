/*
 * Dialog listener used after a delete attempt. When its OK is tapped, it turns the stored success
 * flag into status 1 or 0 and delivers it once to CallbackHub's accountDeleteCallback.
 */
package eltero.sdk.delete;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.response.KPResponse;

import tortetro.core.CallbackHub;

public final class DeleteResultListener extends KPDialogListener {
    public final boolean success;

    public DeleteResultListener(boolean isSuccess) {
        super();
        success = isSuccess;
    }

    @Override
    public final void ok() {
        CallbackHub callbackHub = CallbackHub.getInstance();
        int status = success ? 1 : 0;
        if (callbackHub.accountDeleteCallback != null) {
            KPResponse response = new KPResponse();
            response.setStatus(status);
            callbackHub.accountDeleteCallback.result(response);
            // Cleared after delivery so a second OK tap or a later flow cannot report twice.
            callbackHub.accountDeleteCallback = null;
        }
    }
}
