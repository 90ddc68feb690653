/*
 * Styles one clickable stretch of text for OneLoginDialog and opens a web page when that stretch
 * is tapped. Each span holds the shared url array, its own index into that array, and the text
 * colour.
 */
package tortetro.login;

import android.app.Activity;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.KeyboardUtil;
import com.kp.sdk.utils.NoUnderlineClickableSpan;
import com.kp.sdk.utils.ResUtil;

public final class ClickableLinkSpan extends NoUnderlineClickableSpan
{
  public final OneLoginDialog host;
  public final String[] urls;
  public final int urlIndex;
  public final int color;

  public ClickableLinkSpan(OneLoginDialog oneLoginDialog, String[] urls, int urlIndex, int color) {
    this.host = oneLoginDialog;
    this.urls = urls;
    this.urlIndex = urlIndex;
    this.color = color;
  }

  @Override
  public final void onClick(View view) {
    OneLoginDialog oneLoginDialog = this.host;
    Activity activity = oneLoginDialog.activity;
    KeyboardUtil.hideKeyboard(activity);
    // urlIndex must be a valid index into urls. The keyboard is hidden before the web view opens.
    KPUIUtil.goWebView(this.host.activity, this.urls[this.urlIndex]);
  }

  @Override
  public final void updateDrawState(TextPaint paint) {
    super.updateDrawState(paint);
    int bgId = ResUtil.getColorId(this.host.activity, "kp_common_bg");//背景色
    // The background comes from the kp_common_bg colour resource, the text takes the colour passed
    // to the constructor, and the underline is forced off.
    paint.bgColor = ContextCompat.getColor(this.host.activity, bgId);
    paint.setColor(color);
    paint.setUnderlineText(false);
  }
}
