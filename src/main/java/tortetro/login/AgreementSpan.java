/*
 * A clickable span for one agreement link in the login dialog's privacy text. On a tap it hides
 * the keyboard and opens the URL at urls[urlIndex] in the SDK web view. An entry is an empty
 * string when LoginDialog had no model for that agreement. It also draws the link with a fixed
 * text color on the common background color, without an underline.
 */
package tortetro.login;

import android.app.Activity;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.kp.sdk.utils.KeyboardUtil;
import com.kp.sdk.utils.NoUnderlineClickableSpan;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.KPUIUtil;

/**
 * Clickable link for one agreement. urlIndex indexes urls, which LoginDialog fills as terms of
 * service first, then privacy.
 */
public final class AgreementSpan extends NoUnderlineClickableSpan {

    public final String[] urls;
    public final int urlIndex;
    public final int color;
    public final LoginDialog dialog;

    public AgreementSpan(LoginDialog dialog, String[] urls, int urlIndex, int color) {
        this.dialog = dialog;
        this.urls = urls;
        this.urlIndex = urlIndex;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // Uses the dialog's activity at click time, so the span follows whatever loginActivity
        // currently holds.
        Activity activity = dialog.loginActivity;
        KeyboardUtil.hideKeyboard(activity);

        // 跳转到Web页面
        KPUIUtil.goWebView(dialog.loginActivity, urls[urlIndex]);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base draw state is applied first and then overridden: background from kp_common_bg,
        // foreground from the passed color, and no underline.
        super.updateDrawState(ds);
        Activity activity = dialog.loginActivity;
        ds.bgColor = ContextCompat.getColor(activity, ResUtil.getColorId(activity, "kp_common_bg"));
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

}
