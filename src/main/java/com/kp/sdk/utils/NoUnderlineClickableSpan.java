/*
 * Abstract clickable span whose text is drawn in a fixed blue, with no shadow and no underline;
 * subclasses supply onClick.
 */
package com.kp.sdk.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 去除SpannableString下划线
 */

public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        //设置文字颜色
        ds.setColor(Color.parseColor("#1D67FA"));
        ds.clearShadowLayer();
        //设置是否有下划线
        ds.setUnderlineText(false);
    }
}
