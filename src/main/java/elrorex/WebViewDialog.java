/*
 * Shows a page in a full-screen WebView laid over the host activity and reports back through a
 * KPCommonCallback. A single shared instance is used, and the opened flag stops show from stacking
 * a second overlay until close runs. The callback receives message with the full URL if the page
 * navigates to one of the three callback schemes. It receives close if the overlay is closed
 * first. Each path clears the field, so only one of the two calls is made.
 */
package elrorex;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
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

import com.kp.base.sdk.callback.KPCommonCallback;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.utils.KPUIUtil;

import kpcombiner.BaseDialog;

import kpcombines.NotchUtils;
import kpcombines.StringResolver;

public class WebViewDialog extends BaseDialog {
   /**
    * Created lazily on the first getInstance call. State such as opened and callback persists
    * between shows.
    */
   public static WebViewDialog instance;
   public Activity activity;
   public boolean opened;
   public KPCommonCallback callback;

   public static WebViewDialog getInstance() {
      if(instance == null) {
         instance = new WebViewDialog();
      }

      return instance;
   }

   @Override
   public void onViewClicked(View view) {
      if(view.getId() == KPResourceUtil.getId(this.activity, "id_webview_close_img")) {
         this.close();
      }

   }

   /**
    * Removing the root view from its parent undoes addContentView. A second call finds no parent
    * and no callback, and does nothing visible.
    */
   public void close() {
      KPCombineLog.i("关闭 WebView");
      this.opened = false;
      if(this.rootView != null) {
         ViewGroup parent = (ViewGroup)this.rootView.getParent();
         if(parent != null) {
            parent.removeView(this.rootView);
         }
      }

      if(this.callback != null) {
         this.callback.close();
         this.callback = null;
      }

   }

   public void show(final Activity host, String url, KPCommonCallback callback) {
      // The callback is replaced before the opened check. A show made while the overlay is open
      // therefore loads nothing, yet it swaps the callback that a later message or close will
      // reach.
      this.callback = callback;

      try {
         // The lang and appId query parameters are appended after any existing ones. If parsing or
         // building throws, the unmodified url is loaded.
         Uri.Builder builder = Uri.parse(url).buildUpon();
         if(StringResolver.getLocale().getLanguage() != null) {
            builder.appendQueryParameter("lang", StringResolver.getLocale().getLanguage());
         }

         if(KPCombineAppData.getInstance().appID != null) {
            builder.appendQueryParameter("appId", KPCombineAppData.getInstance().appID);
         }

         url = builder.build().toString();
      } catch (Exception e) {
         e.printStackTrace();
      }

      if(this.opened) {
         return;
      }

      this.opened = true;
      KPCombineLog.i("url = " + url);
      this.activity = host;
      int layoutId = KPResourceUtil.getLayoutId(host, "kp_combine_webview");
      // The view is inflated anew on every show, so close must run before the next show; otherwise
      // opened blocks it.
      this.rootView = LayoutInflater.from(this.activity).inflate(layoutId, null, true);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      this.activity.addContentView(this.rootView, params);
      int webViewId = KPResourceUtil.getId(host, "id_webview");
      int messageId = KPResourceUtil.getId(host, "id_webview_msg");
      WebView webView = (WebView)this.rootView.findViewById(webViewId);
      final TextView errorMessage = (TextView)this.rootView.findViewById(messageId);
      errorMessage.setText(StringResolver.getString("kp_webview_err_msg"));
      int progressId = KPResourceUtil.getId(host, "progress_bar");
      final ProgressBar progressBar = (ProgressBar)this.rootView.findViewById(progressId);
      webView.setWebChromeClient(new WebChromeClient() {
         @Override
         public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is removed from the layout. Any lower value shows it again with the
            // new progress.
            if(progress == 100) {
               progressBar.setVisibility(View.GONE);
            } else {
               progressBar.setVisibility(View.VISIBLE);
               progressBar.setProgress(progress);
            }

         }
      });
      webView.setWebViewClient(new WebViewClient() {
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
            KPCombineLog.i("webview callback = " + loadingUrl);
            KPCombineLog.i(loadingUrl);
            // only the login callback schemes are handed to the callback
            if(!loadingUrl.startsWith("kptwitter://callback") && !loadingUrl.startsWith("twittersdk://callback") && !loadingUrl.startsWith("kpsdk-twitter://callback")) {
               return super.shouldOverrideUrlLoading(view, loadingUrl);
            } else {
               if(WebViewDialog.this.callback != null) {
                  WebViewDialog.this.callback.message(loadingUrl);
                  WebViewDialog.this.callback = null;
               }

               return true;
            }
         }

         // Set by a load error of the page itself, so that the finish that follows keeps the error text.
         boolean pageFailed;

         @Override
         public void onPageFinished(WebView view, String pageUrl) {
            // The error text is hidden whenever a page starts or finishes without a load error of
            // the page itself, and it is shown on a load error.
            if(!pageFailed) {
               errorMessage.setVisibility(View.GONE);
            }
         }

         @Override
         public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            pageFailed = false;
            errorMessage.setVisibility(View.GONE);
         }

         @Override
         public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            pageFailed |= request.isForMainFrame();
            errorMessage.setVisibility(View.VISIBLE);
         }
      });
      int closeId = KPResourceUtil.getId(host, "id_webview_close_img");
      ImageView closeImage = (ImageView)this.rootView.findViewById(closeId);
      closeImage.setOnClickListener(this);
      // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Portrait places the close image 30dp
      // from the top and 10dp from the right; other orientations use 20dp and 30dp, converted to
      // pixels. The cast requires the image to sit in a RelativeLayout.
      if(NotchUtils.hasNotch(this.activity)) {
         RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)closeImage.getLayoutParams();
         if(this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            closeParams.topMargin = KPUIUtil.dp2px(this.activity, 30.0F);
            closeParams.rightMargin = KPUIUtil.dp2px(this.activity, 10.0F);
         } else {
            closeParams.topMargin = KPUIUtil.dp2px(this.activity, 20.0F);
            closeParams.rightMargin = KPUIUtil.dp2px(this.activity, 30.0F);
         }

         closeImage.setLayoutParams(closeParams);
      }

      WebSettings settings = webView.getSettings();
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      }

      settings.setJavaScriptEnabled(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      webView.loadUrl(url);
   }
}
