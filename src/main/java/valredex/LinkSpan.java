/*
 * Clickable span that opens its URL in KPUIUtil's web view from the dialog's activity, drawn in a
 * fixed colour without an underline.
 */
package valredex;

import android.text.TextPaint;
import android.view.View;

import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.NoUnderlineClickableSpan;

public final class LinkSpan extends NoUnderlineClickableSpan {
    public final MidDialog dialog;
    public final String url;
    public final int color;

    public LinkSpan(MidDialog dialog, String url, int color) {
        this.dialog = dialog;
        this.url = url;
        this.color = color;
    }

    @Override
    public final void onClick(View widget) {
        // dialog.activity is read at click time, so it is whichever activity the MidDialog was
        // last shown on.
        KPUIUtil.goWebView(this.dialog.activity, this.url);
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        tp.setColor(this.color);
        tp.setUnderlineText(false);
    }
}
