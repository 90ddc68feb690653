package kpcombines;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link in the combine side's dialog texts, drawn without underline; subclasses give onClick and
 * their colour.
 */
public abstract class BaseClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.clearShadowLayer();
        ds.setUnderlineText(false);
    }
}
