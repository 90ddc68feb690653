/*
 * Shows the feedback web page in a WebView and bridges it to native login. onCreate fits the
 * window to a notch or status bar and reads the "webModel" NameValuePair extra: value is the
 * title, and name is the URL, with KPAppData's feedbackUrl as fallback. It adds language, app,
 * user, role and device parameters, then loads the page. Page script calls jsCallAndroid on the
 * "jsCallNative" object. "logout" closes with a result, while "bind" starts a QQ or WeChat login
 * whose outcome reaches window.nativeCallJS through authCallback. Image uploads go from
 * onShowFileChooser to a chooser started with request 6200 and back through onActivityResult, one
 * request at a time.
 */
package com.kp.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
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

import androidx.core.content.ContextCompat;

import com.google.gson.GsonBuilder;
import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.NotchUtil;
import com.kp.sdk.utils.log.KPLog;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import app.holder.SharedInstance;

import valredex.ToastBanner;

import app.pay.model.NameValuePair;

import tortetro.qq.QqLoginManager;

import welrirex.WxAuthManager;

import org.json.JSONObject;

public class KPFeedbackActivity extends Activity implements View.OnClickListener {
    private static String TAG = KPFeedbackActivity.class.getName();

    /**
     * Comes from the "webModel" intent extra. onCreate and getFeedbackUrl dereference it without a
     * check, so the extra is required.
     */
    private NameValuePair mWebModel;
    private WebView       mWebView;
    private TextView      mMsgText;
    /**
     * Recorded by bind before the login starts and read back in authCallback, so the reply to the
     * page says which platform was bound.
     */
    private int           mLoginType;                               //登陆类型
    /**
     * One-shot: fired by the first twitter callback URL the WebView sees, then cleared. onCreate
     * passes null, so such URLs are only swallowed.
     */
    private KPCommonCallback mCallback;

    /**
     * Pending upload requests from the page. onActivityResult answers and clears them, and
     * onDestroy answers any still open with null.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Set when onShowFileChooser accepts a request and cleared when a 6200 or 6201 result is
     * handled; while it is set, new chooser requests are refused.
     */
    private boolean isFileChooserInProgress = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // SharedInstance.instance is created if absent. Then every result, whatever its request
        // code, is offered to the Tencent SDK with QqLoginManager's tokenListener, since bind may
        // have started a QQ login from this activity.
        if (SharedInstance.instance == null) {
            SharedInstance.instance = new SharedInstance();
        }
        Tencent.onActivityResultData(requestCode, resultCode, intent, QqLoginManager.getInstance().tokenListener);

        // 6200 and 6201 are the request codes used by the two chooser launchers further down.
        if (requestCode == 6201 ||  requestCode == 6200){
            // A canceled pick and a result without an intent both become null.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            switch (requestCode) {
                case 6200:
                    // 6200 answers the Uri[] callback with one picked Uri, or with an empty array
                    // when nothing was picked.
                    if (mUploadMessageForAndroid5 == null)
                        return;
                    if (result != null) {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{
                                result
                        });
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{
                        });
                    }
                    // Cleared so that onDestroy does not answer the same request a second time.
                    mUploadMessageForAndroid5 = null;
                    break;

                case 6201:
                    if (mUploadMessage == null)
                        return;
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                    break;
            }
           isFileChooserInProgress = false;
        }
    }

    /**
     * Receives the QQ or WeChat login results started by bind. A failure shows a translated toast.
     * A success sends the page
     * {"method":"bind","platform":"Android","data":{"type":mLoginType,"accessInfo":param}}, where
     * accessInfo is the map the login manager passed.
     */
    private KPCommonCallback authCallback = new KPCommonCallback(){
        @Override
        public void message(boolean success, Map<String, Object> param, String message) {
            super.message(success, param, message);
            if (!success) {
                ToastBanner.showBannerWithMargin(KPFeedbackActivity.this, LanguageUtil.translate("kp_auth_fail"), 0f);
            } else {
                Map<String, Object> authMap = new HashMap<String, Object>();
                authMap.put("type", mLoginType);
                authMap.put("accessInfo", param);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("method", "bind");
                map.put("data", authMap);
                map.put("platform", "Android");
                nativeCallJS(map);
            }
        }
    };

    /**
     * Called from page script as jsCallNative.jsCallAndroid(text), where text is JSON with
     * "method" and "data" members. "data" is read as a string and parsed again, so either a nested
     * object or a JSON string works: {"method":"bind","data":{"type":3}} gives bind(3). "logout"
     * closes the screen with status 1. Other methods are ignored, and malformed JSON only prints a
     * stack trace.
     */
    @JavascriptInterface
    public void jsCallAndroid(String jsMsg) {
        // jsMsg 是JS调用的方法名和数据参数
        Log.i(TAG, "message = " + jsMsg);
        try {
            // 把前端传过来的数据转换为JSON对象
            JSONObject jsonParam = new JSONObject(jsMsg);
            Log.i(TAG, "param = " + jsonParam.toString());
            // 得到方法名
            String method = jsonParam.optString("method");
            // 得到参数列表
            String dataStr = jsonParam.optString("data");
            if (method != null) {
                if (method.equals("logout")) {
                    closeAction(1);
                } else if (method.equals("bind")) {
                    JSONObject data = new JSONObject(dataStr);

                    bind(data.optInt("type"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the QQ and WeChat indexes of KPELoginType start a login, with authCallback as receiver;
     * any other type just records mLoginType.
     */
    private void bind(int type) {
        mLoginType = type;
        if (SharedInstance.instance == null) {
            SharedInstance.instance = new SharedInstance();
        }
        if (type == KPELoginType.QQ.getIndex()) {
            QqLoginManager.getInstance().login(this, authCallback);
        } else if (type == KPELoginType.WX.getIndex()) {
            WxAuthManager.getInstance().login(this, authCallback);
        }
    }

    /**
     * Wires the WebView's clients, settings and close icon, then loads url. Call it only after
     * mWebView and mMsgText are looked up, because both clients use them.
     */
    public void loadWebView(String url, KPCommonCallback callback) {
        mCallback = callback;
        // the bridge serves this page's own site; pages of other sites open in the browser
        final String pageHost = url == null ? null : Uri.parse(url).getHost();
        // Exposes this activity to script as window.jsCallNative; only its @JavascriptInterface
        // methods can be called from there.
        mWebView.addJavascriptInterface(this, "jsCallNative");
        final ProgressBar progressBar = (ProgressBar)findViewById(getResources().getIdentifier("kp_progress_bar", "id", getPackageName()));
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and otherwise shows the current value, so 40 shows a bar at
                // 40 of its default maximum of 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false tells the WebView this request will not be answered, so a second
                // request is dropped while one is pending.
                if(isFileChooserInProgress){
                    KPLog.i("文件处理中~~");
                    return false;
                }
                isFileChooserInProgress = true;
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                KPLog.i("webview callback = " + url);
                KPLog.i(url);
                // These three schemes end a twitter web flow: the URL goes to mCallback once and
                // is never loaded.
                if (url.startsWith("kptwitter://callback") || url.startsWith("twittersdk://callback") ||  url.startsWith("kpsdk-twitter://callback")) {
                    if (mCallback != null) {
                        mCallback.message(url);
                        mCallback = null;
                    }
                    return true;
                }
                // Example: a page on host a that follows a link to host b hands it to
                // KPUIUtil.openUrl and returns true, so the WebView stays on host a. Same-host
                // links fall through to default loading.
                if (pageHost != null && !pageHost.equals(Uri.parse(url).getHost())) {
                    KPUIUtil.openUrl(KPFeedbackActivity.this, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            // Set by a load error of the page itself, so that the finish that follows keeps the error text.
            boolean pageFailed;

            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Each page starts clean, so a failure of the previous page does not keep the
                // message shown.
                pageFailed = false;
                mMsgText.setVisibility(View.GONE);
            }

            public void onPageFinished(WebView webView, String url) {
                if (!pageFailed) {
                    mMsgText.setVisibility(View.GONE);
                }
            }

            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Only main-frame errors set pageFailed. A failed image shows the message until
                // onPageFinished hides it again, while a failed page keeps it visible; |= keeps
                // the flag once set.
                pageFailed |= webResourceRequest.isForMainFrame();
                mMsgText.setVisibility(View.VISIBLE);
            }
        });

        findViewById(getResources().getIdentifier("kp_id_webview_close_img", "id", getPackageName())).setOnClickListener(this);

        WebSettings settings = mWebView.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, an https page then cannot load http sub-resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);

        // Script must be enabled for both the jsCallNative bridge and window.nativeCallJS to work.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        mWebView.setVerticalScrollbarOverlay(false);

        // 设置是否出现缩放工具
         settings.setUseWideViewPort(true);//缩放至屏幕的大小
         // These later calls override the zoom values set above. Pinch zoom ends up enabled, and
         // built-in controls are on with their on-screen buttons hidden.
         settings.setBuiltInZoomControls(true);
         settings.setDisplayZoomControls(false);
         settings.setSupportZoom(true);//支持缩放
         settings.setDomStorageEnabled(true);
         settings.setDatabaseEnabled(true);

        mWebView.loadUrl(url);
    }

    /**
     * Serializes paramMap with Gson, with HTML escaping off so characters such as < and = are
     * written as-is, then runs window.nativeCallJS(json) in the page. A null map calls
     * window.nativeCallJS() with no argument. The script's return value is not read.
     */
    public void nativeCallJS(Map<String, Object> paramMap) {
        String param = paramMap == null ? "" : new GsonBuilder().disableHtmlEscaping().create().toJson(paramMap);
        mWebView.evaluateJavascript("window.nativeCallJS(" + param + ")", null);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean hasNotch;
        if (!NotchUtil.hasNotch(this)) {
            // NotchUtil.statusBarHeight is a shared cache: a value of 0 or less means not yet
            // measured, and the system status_bar_height dimension is then read to fill it.
            int barHeight = NotchUtil.statusBarHeight;
            if (barHeight <= 0) {
                NotchUtil.statusBarHeight = 0;
                try {
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        NotchUtil.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                barHeight = NotchUtil.statusBarHeight;
            }
            // a status bar taller than 80px is treated as a notch
            hasNotch = barHeight > 80;
        } else {
            hasNotch = true;
        }

        // Repeats the lookup only if the cache is still empty. That happens when hasNotch returned
        // true or the system dimension was missing.
        int statusBarHeight = NotchUtil.statusBarHeight;
        if (statusBarHeight <= 0) {
            NotchUtil.statusBarHeight = 0;
            try {
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    NotchUtil.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            statusBarHeight = NotchUtil.statusBarHeight;
        }

        // 1 for portrait and 0 otherwise; it decides below whether the top spacer is shown.
        int orientation = this.orientation();

        mWebModel = (NameValuePair)getIntent().getSerializableExtra("webModel");

        // On notched screens the window is laid out behind the status and navigation bars, and on
        // API 28+ also into the short-edge cutout. Both bars are painted kp_scroll_bar_gray_color.
        if (hasNotch) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            getWindow().setAttributes(attributes);

            int color = ContextCompat.getColor(this, getResources().getIdentifier("kp_scroll_bar_gray_color", "color", getPackageName()));
            getWindow().setStatusBarColor(color);
            getWindow().setNavigationBarColor(color);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        setContentView(getResources().getIdentifier("kp_activity_feedback", "layout", getPackageName()));

        View topView = findViewById(getResources().getIdentifier("kp_id_feedback_top", "id", getPackageName()));
        // The spacer takes the status bar height only on a notched screen in portrait with a known
        // height. For example, a notch, portrait and 96 px give a 96 px spacer; in every other
        // case the spacer is removed from layout.
        if (!hasNotch || orientation != 1 || statusBarHeight <= 0) {
            topView.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = topView.getLayoutParams();
            params.height = statusBarHeight;
            topView.setLayoutParams(params);
        }

        ImageView closeView = (ImageView)findViewById(getResources().getIdentifier("kp_id_webview_close_img", "id", getPackageName()));

        closeView.setOnClickListener(this);
        if (hasNotch) {
            RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
            // On notched screens the close icon's left margin is 0 dp in portrait and 30 dp in
            // landscape, converted to pixels by KPUIUtil.dp2px.
            closeParams.leftMargin = KPUIUtil.dp2px(this, (float) (orientation() == 1 ? 0 : 30));
            closeView.setLayoutParams(closeParams);
        }

        TextView feedbackTitle = (TextView)findViewById(getResources().getIdentifier("kp_feedback_title", "id", getPackageName()));
        feedbackTitle.setText(mWebModel.value);
        mWebView = (WebView)findViewById(getResources().getIdentifier("kp_id_webview", "id", getPackageName()));
        mMsgText = (TextView)findViewById(getResources().getIdentifier("kp_id_webview_msg", "id", getPackageName()));
        mMsgText.setText(LanguageUtil.translate("kp_webview_err_msg"));
        String feedbackURL = getFeedbackUrl();
        // the user token in the query is masked in the log
        KPLog.i("url = " + (feedbackURL == null ? null : feedbackURL.replaceAll("([?&]token=)[^&]*", "$1***")));
        loadWebView(feedbackURL, null);
    }


    /**
     * Starts from the model's name, or from KPAppData's feedbackUrl when name is null. It appends
     * lang, appId, uid, token, roleId, serverId and deviceId in that order, each only when
     * non-empty, and the builder encodes the values. Example: base /fb with lang en and uid 42,
     * nothing else set, gives /fb?lang=en&uid=42. If building throws, as on a null URL, the URL is
     * returned unchanged.
     */
    private String getFeedbackUrl() {
        String defaultURL = KPAppData.getInstance().feedbackUrl;

        String url = null != mWebModel.name ? mWebModel.name : defaultURL;

        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();

            if (LanguageUtil.getLanguage().getLanguage() != null) {
                builder.appendQueryParameter("lang", LanguageUtil.getLanguage().getLanguage());
            }

            if (!KPStrUtil.isEmpty(KPAppData.getInstance().appID)) {
                builder.appendQueryParameter("appId", KPAppData.getInstance().appID);
            }

            KPUserModel user = KPAppData.getInstance().userModel;
            KPRoleModel role = KPAppData.getInstance().roleModel;
            if (user != null) {
                if (!KPStrUtil.isEmpty(user.uid))
                    builder.appendQueryParameter("uid", user.uid);
                if (!KPStrUtil.isEmpty(user.token))
                    builder.appendQueryParameter("token", user.token);
            }

            if (role != null) {
                if (!KPStrUtil.isEmpty(role.getRoleId()))
                    builder.appendQueryParameter("roleId", role.getRoleId());
                if (!KPStrUtil.isEmpty(role.getServerId()))
                    builder.appendQueryParameter("serverId", role.getServerId());
            }

            if (!KPStrUtil.isEmpty(KPAppData.getInstance().deviceID)) {
                builder.appendQueryParameter("deviceId", KPAppData.getInstance().deviceID);
            }

            url = builder.build().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }
    /**
     * Keeps the page's callback and opens a system chooser over openable image content; the pick
     * comes back to onActivityResult as request 6200.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> filePathCallback){
        mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent .putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent .putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent , 6200);
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(contentIntent, "File Chooser"), 6201);
    }

    /**
     * Every non-portrait configuration, including undefined, counts as 0.
     */
    private int orientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
    }

    /**
     * Takes ActivityInfo.SCREEN_ORIENTATION_* values.
     */
    public void setOrientation(int orientation) {
        this.setRequestedOrientation(orientation);
    }

    public void hideDialog() {
        KPLog.i("关闭 WebView");
        closeAction(0);
    }

    /**
     * Status 1, used by page logout, returns RESULT_OK with a "status" extra of 1. Any other
     * status finishes without setting a result, so the caller sees the default canceled result.
     */
    public void closeAction(int status) {

        if (status == 1) {
            Intent intent = new Intent();
            intent.putExtra("status", status);
            this.setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }

    /**
     * KPSDK 的activity 处理,默认先禁用这个功能
     */
    @Override
    public void onBackPressed() {
        KPLog.i("KPSDK 的activity 处理,默认先禁用这个功能");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KPLog.i("移除了KPFeedbackActivity");
        // Requests still open are answered with null, which the WebView treats as a cancel.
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
    public void onClick(View view) {
        int id = view.getId();
        // Only the close icon is handled here; it closes the screen without a result.
        if(id == getResources().getIdentifier("kp_id_webview_close_img", "id", getPackageName())) {
            hideDialog();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //隐藏虚拟按键
        if (hasFocus) {
            // Set again each time focus returns, because the system drops hide-navigation after
            // user interaction. The value replaces all earlier flags, including the layout flags
            // set in onCreate.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    |  View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }
}
