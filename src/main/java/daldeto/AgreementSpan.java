/*
 * Turns one agreement name in the privacy text into a tappable link. Tapping opens that
 * agreement's URL in a web view on the owning dialog's activity, and the name is drawn in the
 * given color with no underline.
 */
package daldeto;

import android.text.TextPaint;
import android.view.View;

import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.combine.sdk.utils.KPUIUtil;

import kpcombines.BaseClickableSpan;

public class AgreementSpan extends BaseClickableSpan {
    public final int color;
    public final KPCombineAgreementModel agreement;
    public final PrivacyDialog owner;

    public AgreementSpan(PrivacyDialog owner, KPCombineAgreementModel agreement,
                         int color) {
        this.owner = owner;
        this.agreement = agreement;
        this.color = color;
    }

    @Override
    public void onClick(View textView) {
        KPUIUtil.goWebView(owner.activity, agreement.url);
    }

    @Override
    public void updateDrawState(TextPaint tpPaint) {
        super.updateDrawState(tpPaint);
        tpPaint.setColor(color);
        // Underline is cleared after the base styling, so the link shows as colored text only.
        tpPaint.setUnderlineText(false);
    }
}
