/*
 * A link span that opens its url in the SDK web view and draws in its own colour.
 */
package kpcombiner;

import android.text.TextPaint;
import android.view.View;

import com.kp.combine.sdk.utils.KPUIUtil;

import kpcombines.BaseClickableSpan;

/**
 * An agreement name in the MidDialog's text: opens its page in the web view.
 */
public class DialogLinkSpan extends BaseClickableSpan {
    public final MidDialog dialog;
    public final String url;
    public final int color;

    public DialogLinkSpan(MidDialog dialog, String url, int color) {
        this.dialog = dialog;
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // Reads dialog.activity at click time, so the page opens over the notice's latest
        // activity.
        KPUIUtil.goWebView(dialog.activity, url);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // Runs after the base call, so the colour overrides the text's.
        tp.setColor(color);
    }
}
