/*
 * Same link behavior as the LinkDialog span, but owned by a DialogHelper and using its activity
 * field. A tap rebinds the helper to that activity and opens urls[index] in a web view. The link
 * draws in the given color on the kp_combine_common_bg background, with no underline.
 */
package synovia;

import android.app.Activity;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.utils.KPUIUtil;

import kpcombines.BaseClickableSpan;
import kpcombiner.DialogHelper;

public class ArrayUrlSpanAlt extends BaseClickableSpan {
    public final String[] urls;
    public final int index;
    public final int color;
    public final DialogHelper owner;

    public ArrayUrlSpanAlt(DialogHelper owner, String[] urls, int index, int color) {
        this.owner = owner;
        this.urls = urls;
        this.index = index;
        this.color = color;
    }

    @Override
    public void onClick(View textView) {
        owner.bindActivity(owner.activity);
        KPUIUtil.goWebView(owner.activity, this.urls[this.index]);
    }

    @Override
    public void updateDrawState(TextPaint tpPaint) {
        super.updateDrawState(tpPaint);
        Activity activity = owner.activity;
        // The background color is resolved by name on every redraw against the owner's current
        // activity, so that activity must be set whenever the text is drawn.
        tpPaint.bgColor = ContextCompat.getColor(activity, KPResourceUtil.getColorId(activity, "kp_combine_common_bg"));
        tpPaint.setColor(this.color);
        tpPaint.setUnderlineText(false);
    }
}
