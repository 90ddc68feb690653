/*
 * Turns a run of agreement text into a tappable link drawn in a given colour with no underline,
 * and a tap opens the agreement's url in a web view hosted by the owning page's activity.
 */
package tortetro.privacyui;

import android.text.TextPaint;
import android.view.View;

import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.NoUnderlineClickableSpan;

public final class AgreementLinkSpan extends NoUnderlineClickableSpan {
    public final int color;
    public final KPAgreementModel model;
    public final PrivacyPage owner;

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        // The owner's hostActivity is read at tap time, not when the span is built, so it must
        // still be set when the user taps.
        KPUIUtil.goWebView(this.owner.hostActivity, this.model.url);
    }

    @Override // android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(false);
    }

    public AgreementLinkSpan(PrivacyPage privacyPage, KPAgreementModel model, int color) {
        this.owner = privacyPage;
        this.model = model;
        this.color = color;
    }
}
