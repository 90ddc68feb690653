/*
 * Handles the two buttons of the confirm dialog that PrivacyPage opens after the user declines.
 * Declining again reports status 0 to the registered privacy callback. Agreeing reports status 1,
 * records privacy consent in preferences and closes the top page, which matches PrivacyPage's own
 * OK branch.
 */
package tortetro.privacyui;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.response.KPPrivacyResponse;
import com.kp.sdk.utils.PrefsUtil;

import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;

public final class PrivacyCancelListener extends KPDialogListener {
    public final PrivacyPage owner;

    @Override // com.kp.sdk.callback.KPDialogListener
    public final void cancel() {
        super.cancel();
        PrivacyPage privacyPage = this.owner;
        privacyPage.getClass();
        CallbackHub callbackHub = CallbackHub.getInstance();
        if (callbackHub.privacyCallback != null) {
            KPPrivacyResponse kPPrivacyResponse = new KPPrivacyResponse();
            // Status 0 marks a refusal; unlike ok(), nothing is saved and the hidden page is not
            // closed.
            kPPrivacyResponse.setStatus(0);
            callbackHub.privacyCallback.privacyCallback(kPPrivacyResponse);
        }
    }

    @Override // com.kp.sdk.callback.KPDialogListener
    public final void ok() {
        super.ok();
        PrivacyPage privacyPage = this.owner;
        privacyPage.getClass();
        CallbackHub callbackHub = CallbackHub.getInstance();
        // With no callback registered nothing is reported, but consent is still saved and the page
        // still closed.
        if (callbackHub.privacyCallback != null) {
            KPPrivacyResponse kPPrivacyResponse = new KPPrivacyResponse();
            kPPrivacyResponse.setStatus(1);
            callbackHub.privacyCallback.privacyCallback(kPPrivacyResponse);
        }
        PrefsUtil.setPrivacyInitialized(privacyPage.hostActivity);
        PageNavigator.getInstance().closeTopView();
    }

    public PrivacyCancelListener(PrivacyPage privacyPage) {
        this.owner = privacyPage;
    }
}
