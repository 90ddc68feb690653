/*
 * Shows a web page as a full-size overlay on an Activity and reports back through a
 * KPCommonCallback. show tags the URL with lang and appId query parameters, inflates the
 * kp_webview layout over the activity's content, and wires up progress, error text and the close
 * button before loading the page. A WebViewClient catches callback-scheme URLs and passes them to
 * the callback's message. handleClick on the close image removes the overlay and calls close. The
 * isShowing flag is set by show and cleared only by the close click, so a second show while it is
 * set stacks no second overlay.
 */
package app.webview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.NotchUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import valredex.BaseClickListener;

public final class WebPageDialog extends BaseClickListener {

    public static WebPageDialog instance;

    /**
     * True from the start of show until the close image is clicked; show returns early while it is
     * set.
     */
    public boolean isShowing;

    @Override
    public final void handleClick(View v) {
        if (v.getId() == ResUtil.getViewId(activity, "kp_id_webview_close_img")) {
            KPLog.i("关闭 WebView");
            isShowing = false;
            // Detaching the inflated layout from its parent removes the overlay that
            // addContentView put over the activity.
            if (view != null) {
                ViewGroup parent = (ViewGroup)view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            if (callback != null) {
                // Clearing callback here means close fires at most once per show, and not at all
                // if a callback URL already consumed the callback.
                callback.close();
                callback = null;
            }
        }
    }


    /**
     *
     *初始化 Webview
     */
    public final void show(final Activity mContext, String url, KPCommonCallback callback) {
        // If parsing or building throws, the stack trace is printed and the URL is used as given,
        // without the extra parameters.
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (LanguageUtil.getLanguage().getLanguage() != null) {
                builder.appendQueryParameter("lang", LanguageUtil.getLanguage().getLanguage());
            }
            if (KPAppData.getInstance().appID != null) {
                builder.appendQueryParameter("appId", KPAppData.getInstance().appID);
            }
            url = builder.build().toString();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // While a page is showing, this call returns here and callback stays the first caller's.
        if (isShowing) {
            return;
        }
        isShowing = true;
        this.callback = callback;

        KPLog.i("url = " + url);
        activity = mContext;

        // Resources are resolved by name at runtime, from the host activity's package.
        int layoutId = activity.getResources().getIdentifier("kp_webview", "layout", activity.getPackageName());
        this.view = LayoutInflater.from(activity).inflate(layoutId, null, true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView places the overlay on top of the existing content, filling the window in
        // both directions.
        activity.addContentView(this.view, params);

        final int webViewId = ResUtil.getViewId(activity, "kp_id_webview");
        final int messageViewId = ResUtil.getViewId(activity, "kp_id_webview_msg");
        final int progressBarId = ResUtil.getViewId(activity, "kp_progress_bar");
        final WebView webView = this.view.findViewById(webViewId);
        final TextView msgTv= this.view.findViewById(messageViewId);
        msgTv.setText(LanguageUtil.translate("kp_webview_err_msg"));
        ProgressBar pb = this.view.findViewById(progressBarId);

        webView.setWebChromeClient(new ProgressChromeClient(pb));

        webView.setWebViewClient(new WebViewClient() {
            // Set by a load error of the page itself, so that the finish that follows keeps the error text.
            boolean pageFailed;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果是kptwitter://callback=success，表明loading成功，自动关闭页面
                KPLog.i("webview callback = " + url);
                KPLog.i(url);
                // Any of these three callback prefixes counts as a result: the full URL goes to
                // message once, and returning true keeps the WebView from trying to load the
                // custom scheme.
                if (url.startsWith("kptwitter://callback")||url.startsWith("twittersdk://callback")||url.startsWith("kpsdk-twitter://callback")) {
                    if (WebPageDialog.this.callback != null) {
                        WebPageDialog.this.callback.message(url);
                        WebPageDialog.this.callback = null;
                    }
                    return true;
                }
                // Other URLs get the default handling and load inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The error text hides whenever a page starts, or finishes without a load error
                    // of the page itself, and shows on any received error.
                    pageFailed = false;
                    msgTv.setVisibility(View.GONE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (!pageFailed) {
                        msgTv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Only a main-frame error marks the page failed; a failing subresource still
                    // shows the text, but the later finish hides it again.
                    pageFailed |= request.isForMainFrame();
                    msgTv.setVisibility(View.VISIBLE);
                }
        });

        ImageView closeButton = this.view.findViewById(ResUtil.getViewId(activity, "kp_id_webview_close_img"));
        closeButton.setOnClickListener(this);
        if (NotchUtil.hasNotch(activity)) {
            // The cast requires the close image to sit in a RelativeLayout within the kp_webview
            // layout.
            RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            int orientation = activity.getResources().getConfiguration().orientation;
            // Margins given in dp become pixels and apply only when a notch is reported; portrait
            // uses 30 top and 10 right, landscape 20 top and 30 right.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                closeParams.topMargin = KPUIUtil.dp2px(activity, 30F);
                closeParams.rightMargin = KPUIUtil.dp2px(activity, 10F);
            } else {
                closeParams.topMargin = KPUIUtil.dp2px(activity, 20F);
                closeParams.rightMargin = KPUIUtil.dp2px(activity, 30F);
            }
            closeButton.setLayoutParams(closeParams);
        }

        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, HTTP subresources on an HTTPS page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        //JavaScript 可以**自动**打开新的页面
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //显示在指定url
        webView.loadUrl(url);
    }
}
