/*
 * Shows a feedback web page inside an activity. onCreate adapts the window and header to a display
 * cutout, builds the page address from shared app data in getFeedbackUrl, and passes it to
 * loadWebView, which wires progress, error and file-chooser handling into the WebView. Image picks
 * requested by the page leave through startActivityForResult and return in onActivityResult, which
 * answers the stored WebView callback and clears the in-progress flag; onDestroy answers any
 * callback still pending. Page script reaches jsCallAndroid under the name jsCallNative, and
 * either a logout message there or a tap on the close image ends the activity through closeAction.
 */
package com.kp.combine.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.base.sdk.callback.KPCommonCallback;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.utils.KPUIUtil;

import kpcombines.NotchUtils;
import kpcombines.StringResolver;

import org.json.JSONObject;

public class KPCombineFeedbackActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag used only by jsCallAndroid; other logging goes through KPCombineLog.
     */
    private static String TAG = KPCombineFeedbackActivity.class.getName();

    /**
     * Set on every loadWebView call and cleared after its first use in shouldOverrideUrlLoading,
     * so it fires at most once per load; onCreate passes null, so from there callback-scheme URLs
     * are swallowed without any message.
     */
    private KPCommonCallback mCallback;
    /**
     * Pending single-Uri file callback, paired with request code 16201; it must be answered
     * exactly once, either in onActivityResult or in onDestroy.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri-array callback from onShowFileChooser, paired with request code 16200 and
     * answered the same way as mUploadMessage.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Set when a chooser is launched and reset in onActivityResult; while it is set, further page
     * requests for a chooser are refused.
     */
    private boolean isFileChooserInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The notch counts as present if NotchUtils reports one or if its reported height is
        // greater than 80, so either test alone turns on the cutout handling below.
        boolean hasNotch = NotchUtils.hasNotch(this) || NotchUtils.getNotchHeight(this) > 80;
        int notchHeight = NotchUtils.getNotchHeight(this);
        // orientation() yields either the portrait constant or 0, so the later comparisons can
        // only match portrait.
        int orientation = orientation();
        if (hasNotch) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            // Lets content extend into the cutout along the short edges; the spacer view and
            // status bar colour set below depend on this. The mode exists from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            this.getWindow().setAttributes(layoutParams);
            int statusBarColor = getResources().getColor(KPResourceUtil.getColorId(this, "kp_combine_scroll_bar_gray_color"));
            this.getWindow().setStatusBarColor(statusBarColor);
            this.getWindow().setNavigationBarColor(statusBarColor);
            // These layout flags draw content behind the status and navigation bars, which is why
            // the top spacer view is sized by hand below.
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        final int layoutId = KPResourceUtil.getLayoutId(this,"kp_combine_activity_feedback");
        final int topId = KPResourceUtil.getId(this, "kp_combine_id_feedback_top");

        setContentView(layoutId);

        View topView = findViewById(topId);
        // In portrait with a cutout, the top view becomes a spacer exactly as tall as the notch;
        // in every other case it is removed so it takes no space.
        if (hasNotch && orientation == Configuration.ORIENTATION_PORTRAIT && notchHeight > 0) {
            ViewGroup.LayoutParams topViewLp = topView.getLayoutParams();
            topViewLp.height = notchHeight;
            topView.setLayoutParams(topViewLp);
        } else {
            topView.setVisibility(View.GONE);

        }

        ImageView iv_close = (ImageView) findViewById(KPResourceUtil.getId(this, "kp_combine_id_webview_close_img"));
        iv_close.setOnClickListener(this);
        if (hasNotch) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)iv_close.getLayoutParams();
            // With a notch, the close image gets a 30dp left margin in landscape and none in
            // portrait.
            rlp.leftMargin = KPUIUtil.dp2px(KPCombineFeedbackActivity.this,
                    orientation() == Configuration.ORIENTATION_PORTRAIT ? 0 : 30);
            iv_close.setLayoutParams(rlp);
        }

        TextView title = findViewById(KPResourceUtil.getId(this, "kp_combine_feedback_title"));
        title.setText(StringResolver.getString("kp_combine_feedback_title"));

        String url = getFeedbackUrl();
        // the full url carries the user token, so only the base url is logged
        KPCombineLog.i("url = "+ KPCombineAppData.getInstance().feedbackUrl);
        // No callback is passed, so mCallback stays null for this page.
        loadWebView(url, null);

    }

    private String getFeedbackUrl() {
        String url = KPCombineAppData.getInstance().feedbackUrl;

        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();

            if (StringResolver.getLocale().getLanguage() != null) {
                builder.appendQueryParameter("lang", StringResolver.getLocale().getLanguage());
            }
            if (!KPStrUtil.isEmpty(KPCombineAppData.getInstance().appID)) {
                builder.appendQueryParameter("appId", KPCombineAppData.getInstance().appID);
            }

            KPCombineUserModel userModel = KPCombineAppData.getInstance().userModel;
            KPCombineRoleModel roleModel = KPCombineAppData.getInstance().roleModel;

            if (userModel != null) {
                if (!KPStrUtil.isEmpty(userModel.uid)) {
                    builder.appendQueryParameter("uid", userModel.uid);
                }
                if (!KPStrUtil.isEmpty(userModel.token)) {
                    builder.appendQueryParameter("token", userModel.token);
                }
            }

            if (roleModel != null) {
                if (!KPStrUtil.isEmpty(roleModel.getRoleId())) {
                    builder.appendQueryParameter("roleId", roleModel.getRoleId());
                }
                if (!KPStrUtil.isEmpty(roleModel.getServerId())) {
                    builder.appendQueryParameter("serverId", roleModel.getServerId());
                }
            }

            if (!KPStrUtil.isEmpty((KPCombineAppData.getInstance().deviceID))) {
                builder.appendQueryParameter("deviceId", KPCombineAppData.getInstance().deviceID);
            }

            url = builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Stores the callback before launching, so onActivityResult can answer it when request 16200
     * returns; the chooser offers only openable image content.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooser, 16200);
    }

    /**
     * Single-Uri counterpart of the method above: it uses request 16201, and the result is
     * delivered as one Uri or null.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), 16201);
    }

    /**
     * Collapses the configuration orientation to portrait or 0; landscape and undefined both
     * become 0.
     */
    private int orientation() {
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int orientation = mConfiguration.orientation; //获取屏幕的方向
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return 0;
        }
    }


    /**
     * Only status 1 sets RESULT_OK with a status extra; for any other status no result is set, so
     * the caller receives the default cancelled result.
     */
    public void closeAction(int status){
        if (status == 1) {
            Intent intent = new Intent();
            intent.putExtra("status", status);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Close path used by the close image: finishes the activity without a result.
     */
    public void hideDialog(){
        KPCombineLog.i("关闭 WebView");
        closeAction(0);
    }

    /**
     * Called by page script as jsCallNative.jsCallAndroid with a JSON string, on a thread that is
     * not the UI thread. optString returns an empty string when the key is missing, so only an
     * exact logout method closes the activity with status 1; malformed JSON is caught and ignored.
     */
    @JavascriptInterface
    public void jsCallAndroid(String param) {
        Log.i(TAG, "message = " + param);
        try {
            JSONObject jsonObject = new JSONObject(param);
            Log.i(TAG, "param = " + jsonObject.toString());
            String methodName = jsonObject.optString("method");
            if (methodName != null && methodName.equals("logout")){
                closeAction(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadWebView(String url, KPCommonCallback callback) {
        mCallback = callback;
        int webViewId = KPResourceUtil.getId(this, "kp_combine_id_webview");
        int msgViewId = KPResourceUtil.getId(this, "kp_combine_id_webview_msg");
        WebView mWebView = (WebView) findViewById(webViewId);
        final TextView msgView = (TextView) findViewById(msgViewId);
        msgView.setText(StringResolver.getString("kp_combine_webview_err_msg"));
        // Exposes this activity to page script, including jsCallAndroid, under the name
        // jsCallNative.
        mWebView.addJavascriptInterface(this, "jsCallNative");
        final ProgressBar progressBar = (ProgressBar) findViewById(KPResourceUtil.getId(this, "kp_combine_progress_bar"));

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only when progress reaches 100; any lower value shows it again and
                // updates its level.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning false while a pick is pending leaves the new callback unused;
                // returning true promises that onActivityResult or onDestroy will answer the
                // stored one.
                if (isFileChooserInProgress) {
                    KPCombineLog.i("文件处理中~~");
                    return false;
                } else {
                    isFileChooserInProgress = true;
                    openFileChooserImplForAndroid5(filePathCallback);
                    return true;
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            // Set by a load error of the page itself, so that the finish that follows keeps the error text.
            boolean pageFailed;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                KPCombineLog.i("webview callback = " + url);

                KPCombineLog.i(url);
                // Any of the three listed callback schemes is captured and never loaded; its full
                // URL goes to mCallback if one is set.
                if (url.startsWith("kptwitter://callback") ||
                        url.startsWith("twittersdk://callback") ||
                        url.startsWith("kpsdk-twitter://callback")) {
                    if (mCallback != null) {
                        mCallback.message(url);
                        mCallback = null;
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Load errors show the error text; onPageStarted and onPageFinished hide it again,
                // the finish only when the page itself loaded.
                pageFailed |= request.isForMainFrame();
                msgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageFailed = false;
                msgView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageFailed) {
                    msgView.setVisibility(View.GONE);
                }
            }
        });

        ImageView iv_close = (ImageView) findViewById(KPResourceUtil.getId(this, "kp_combine_id_webview_close_img"));
        iv_close.setOnClickListener(this);

        WebSettings webSettings = mWebView.getSettings();
        // Mixed-content mode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);

        webSettings.setAllowFileAccess(true);

        webSettings.setDatabaseEnabled(true);
        mWebView.setVerticalScrollbarOverlay(false);

        // These calls override the earlier ones: zoom ends up supported through built-in gestures,
        // with the on-screen zoom buttons still hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        mWebView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result Uri is taken only for RESULT_OK with a non-null intent; a cancelled pick yields
        // null, which the array callback receives as an empty array.
        if (requestCode == 16201 || requestCode == 16200) {
            Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
            if (requestCode == 16201) {
                if (null == mUploadMessage) {
                    return;
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else if (requestCode == 16200) {
                if (null == mUploadMessageForAndroid5) {
                    return;
                }
                // The array callback gets one element for a pick and an empty array for a cancel.
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }
                mUploadMessageForAndroid5 = null;
            }
            // Cleared only when the matching callback was present; the early returns above leave
            // the flag as it was.
            isFileChooserInProgress = false;
        }

    }

    /**
     * 默认是使能返回的，如果外面容器要做返回处理，在sdk里面加上这个方法，禁用返回
     */
    @Override
    public void onBackPressed() {
        KPCombineLog.i("KPSDK 的activity 处理,默认先禁用这个功能");
    }

    @Override
    public void onClick(View v) {
        // The click listener is attached only to the close image, so the id is looked up again
        // here for the comparison.
        if (v.getId() == KPResourceUtil.getId(this, "kp_combine_id_webview_close_img")) {
            hideDialog();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KPCombineLog.i("移除了KPFeedbackActivity");
        // Answers any picker callback still pending with null so the WebView is not left waiting
        // once the activity is gone.
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (null != mUploadMessageForAndroid5) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time focus returns; these flags replace, rather than add to, the layout
        // flags set in onCreate.
        if (hasFocus) {
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Passes the value straight to setRequestedOrientation, so it takes the ActivityInfo screen
     * orientation constants.
     */
    public void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }
}
