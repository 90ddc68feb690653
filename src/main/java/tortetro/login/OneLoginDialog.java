/*
 * Shows a full-screen login page with one third-party login button, a privacy checkbox and a close
 * icon. setActivity inflates the layout, colours the two agreement names in the privacy text as
 * clickable links and picks the button image from the configured login type. A tap on the button
 * either opens a privacy consent dialog or calls login, which dispatches to QQ, WeChat, TapTap,
 * DouYin or the account page. Third-party results reach loginCallback, which posts the access info
 * to the backend through httpCallback. isClickLogin blocks repeated taps until a callback or a
 * 2000 ms delay clears it.
 */
package tortetro.login;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.KeyboardUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import app.callback.ActionCallback;
import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;
import tortetro.qq.QqLoginManager;
import tortetro.tap.TapLoginHelper;
import valredex.BaseClickListener;
import valredex.MidDialog;
import valredex.ToastBanner;
import welrirex.WxAuthManager;

// 登录分发对话框
public final class OneLoginDialog extends BaseClickListener {
    public Activity activity;
    /**
     * The privacy tick image, shown or hidden from privacyChecked in setActivity and on each box
     * click.
     */
    public ImageView boxImage;
    /**
     * Starts as KPAppData.oneLoginType in setActivity and is overwritten by login(type);
     * loginCallback sends its index to the backend, so it must already hold the chosen type when a
     * third-party result arrives.
     */
    public KPELoginType loginType;
    // 是否勾选隐私协议
    public boolean privacyChecked;
    // 是否正在进行登录
    public boolean isClickLogin = false;

    // 登录回调
    public final KPCommonCallback loginCallback;
    // 请求后台登录的结果处理
    public final KPHttpResultCallback httpCallback;

    /**
     * Builds both callbacks; loginCallback may name httpCallback before that field is assigned
     * because it reads the field only when a result arrives, after construction has finished.
     */
    public OneLoginDialog() {
        // 关闭时再次显示登录窗口的回调
        KPDialogListener listener = new KPDialogListener() {
            @Override
            public void close() {
                super.close();
                // 再次显示登录窗口
                show();
            }
        };

        // 三方登录回调
        loginCallback = new KPCommonCallback() {
            @Override
            public void message(boolean result, Map<String, Object> accessInfo, String msg) {
                super.message(result, accessInfo, msg);
                // 重置可以继续登录
                isClickLogin = false;
                if (!result) {
                    // 登录失败就显示信息
                    KPLoading.getInstance().hide();
                    if (msg != null && msg.length() > 0) {
                        ToastBanner.showBannerWithMargin(activity, msg, 0.0F);
                    } else {
                        ToastBanner.showBannerWithMargin(activity, "登录失败", 0.0F);
                    }
                    return;
                }
                // 登录请求到后台
                HashMap<String, Object> dataMap = new HashMap<>();
                // KPELoginType
                dataMap.put("type", loginType.getIndex());
                dataMap.put("accessInfo", accessInfo); // { <String, Object> }
                // The backend response is handled by httpCallback below.
                KPHttpMgr.getInstance().login(dataMap, activity, httpCallback);
            }
        };

        // 请求后台登录的结果处理
        httpCallback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel baseModel) {
                super.result(baseModel);

                // Checked before success, so E1146 in any letter case removes this page without a
                // banner.
                if ("E1146".equalsIgnoreCase(baseModel.errorCode)) {
                    // 移除当前窗口
                    PageNavigator.getInstance().removeViewOfType(OneLoginDialog.class);
                    return;
                }

                if (baseModel.success) {
                    // A successful result is read as a KPUserModel so the banner can greet the
                    // user by nickname before the page is removed.
                    KPUserModel user = (KPUserModel) baseModel;
                    ToastBanner.showBannerWithMargin(activity, user.nickName + " 登录成功", 0.0F);
                    PageNavigator.getInstance().removeViewOfType(OneLoginDialog.class);
                } else {
                    ToastBanner.showBannerWithMargin(activity, "登录失败", 0.0F);
                }
            }
        };
    }

    /*
     * 窗口根据不同登录方式实现不同效果
     * */
    @Override
    public void setActivity(Activity activity) {
        // The field declared in this class hides the base class's field of the same name, so both
        // must be set for the base class and this class to see the activity.
        super.activity = activity;

        KPLog.i("KPOneLogin show");
        this.activity = activity;
        // 加载窗口
        int layoutId = activity.getResources().getIdentifier("kp_one_login", "layout", activity.getPackageName());
        // With a null root the attach flag has no effect, so inflate returns the layout's own
        // root, which is then placed over the activity content.
        view = LayoutInflater.from(activity).inflate(layoutId, null, true);
        // MATCH_PARENT on both sides, so the dialog covers the whole activity
        // content.
        activity.addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int privacyId = ResUtil.getViewId(activity, "kp_id_login_privacy_desc");
        int typeId = ResUtil.getViewId(activity, "kp_id_login_type");
        TextView privacyDesc = view.findViewById(privacyId);
        ImageView typeImg = view.findViewById(typeId);

        // 隐私协议点击框
        int boxId = ResUtil.getViewId(activity, "kp_id_login_box");
        int boxImgId = ResUtil.getViewId(activity, "kp_id_login_box_img");
        int closeId = ResUtil.getViewId(activity, "kp_id_close_img");
        RelativeLayout boxLayout = view.findViewById(boxId);
        boxImage = view.findViewById(boxImgId);
        ImageView closeImg = view.findViewById(closeId);
        // All three views share this listener; handleClick tells them apart by view id.
        typeImg.setOnClickListener(this);
        boxLayout.setOnClickListener(this);
        closeImg.setOnClickListener(this);

        // 是否显示关闭图标
        int closeVisibility = KPAppData.getInstance().isShowLoginCloseBtn ? View.VISIBLE : View.GONE;
        closeImg.setVisibility(closeVisibility);

        // 拼接隐私协议
        StringBuilder builder = new StringBuilder();
        int descId = ResUtil.getStringId(activity, "kp_login_privacy_desc");
        int serviceId = ResUtil.getStringId(activity, "kp_login_termsofservice_text");
        int textId = ResUtil.getStringId(activity, "kp_login_privacy_text");
        // The builder holds only the description string; each link text must occur inside it for
        // the span loop below.
        builder.append(activity.getString(descId));
        String[] link = new String[]{activity.getString(serviceId), activity.getString(textId)};
        KPAppData appData = KPAppData.getInstance();
        // URLs are parallel to link: index 0 is the terms of service, index 1 the privacy policy;
        // a missing agreement model gives an empty URL.
        String[] linkUrls = new String[] {
                (appData.termsOfServiceAgreementModel == null ? "" : appData.termsOfServiceAgreementModel.getUrl()),
                (appData.privacyAgreementModel == null ? "" : appData.privacyAgreementModel.getUrl())
        };

        SpannableString span = new SpannableString(builder.toString());
        int colorId = ResUtil.getColorId(activity, "kp_btn_privacy_color");
        int color = ContextCompat.getColor(activity, colorId);
        int start;
        for (int i = 0; i < linkUrls.length; i++) {
            // indexOf finds the first occurrence: a link text of length 6 starting at 12 gives
            // spans over 12 to 18. A link text absent from the description gives -1, and setSpan
            // then throws.
            start = builder.indexOf(link[i]);
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not
            // take the colour or the click.
            span.setSpan(new ForegroundColorSpan(color), start, start + link[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The clickable span receives the whole URL array, the index i and the same colour.
            span.setSpan(new ClickableLinkSpan(this, linkUrls, i, color), start, start + link[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        privacyDesc.setText(span);
        // Without LinkMovementMethod the TextView does not pass taps on to the clickable spans.
        privacyDesc.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置进入后的登录方式
        KPAppData data = KPAppData.getInstance();
        this.loginType = data.oneLoginType;
        // Only TapTap and DouYin change the button image; every other type keeps the image from
        // the layout.
        if (this.loginType == KPELoginType.TapTap) {
            // TapTap登录
            int drawId = ResUtil.getDrawableId(activity, "kp_long_img_tap");
            typeImg.setImageResource(drawId);
        } else if (this.loginType == KPELoginType.DouYin) {
            // 抖音登录
            int drawId = ResUtil.getDrawableId(activity, "kp_long_img_douyin");
            typeImg.setImageResource(drawId);
        }

        // 判断状态是否显示隐私勾号
        int privacyVisibility = this.privacyChecked ? View.VISIBLE : View.GONE;
        // privacyChecked is not reset here, so a page rebuilt after the box was ticked shows the
        // tick again; onData is what clears it.
        boxImage.setVisibility(privacyVisibility);
    }

    @Override
    public void onData(Object obj) {
        this.privacyChecked = false;
        isClickLogin = false;
    }

    /*
     * 登录
     * */
    public void login(KPELoginType type) {
        KPLog.i("KP isClickLogin:" + isClickLogin);
        // A tap while a login is still in progress is dropped.
        if (isClickLogin) return;
        // 重置进行中
        isClickLogin = true;
        // 记录本次登录方式
        this.loginType = type;
        KeyboardUtil.hideKeyboard(activity);
        String errInfo;

        switch (type) {
            case Phone:
                throw null;
            case QQ:
                QqLoginManager qqLoginManager = QqLoginManager.getInstance();
                // A null Tencent instance leaves isInstalled false, so the install tip is shown as
                // if QQ were missing.
                boolean isInstalled = false;
                // 获取QQ管理类中的Tencent实例
                Tencent tencent = qqLoginManager.tencent;
                if (tencent != null) {
                    // 检查QQ是否安装
                    isInstalled = tencent.isQQInstalled(activity);
                } else {
                    KPLog.i("mTencent 为 null");
                }

                if (isInstalled) {
                    QqLoginManager.getInstance().login(activity, loginCallback);
                } else {
                    // When the app is missing no callback will run, so isClickLogin stays set
                    // until the delay at the end clears it.
                    errInfo = activity.getString(ResUtil.getStringId(activity, "kp_login_qq_install_tip"));
                    ToastBanner.showBannerWithMargin(activity, errInfo, -36.0F);
                }
                break;
            case WX:
                if (WxAuthManager.getInstance().wxApi.isWXAppInstalled()) {
                    WxAuthManager.getInstance().login(activity, loginCallback);
                } else {
                    errInfo = activity.getString(ResUtil.getStringId(activity, "kp_login_wx_install_tip"));
                    ToastBanner.showBannerWithMargin(activity, errInfo, -36.0F);
                }
                break;
            case TapTap:
                // 初始化tapLogin
                TapLoginHelper.ensureTapManager();
                KPLoading.getInstance().show();
                TapLoginHelper.getInstance().login(activity, loginCallback);
                break;
            case DouYin:
                // 未开启抖音渠道时不处理
                if (!KPAppData.getInstance().douYinChannel) {
                    break;
                }
                // 通过反射调用抖音登录库
                try {
                    // Looked up by name so the DouYin library is optional; if the class or method
                    // is absent the exception is caught and logged, and no callback follows.
                    Class<?> douYinClass = Class.forName("com.kp.douyin.KPDouYinLogin");
                    Log.i("KPSDK", "抖音登录");
                    // invoke takes a null target because getInstance is static.
                    Object douYinLogin = douYinClass.getMethod("getInstance").invoke(null);
                    // The parameter types must match login(Activity, int, KPCommonCallback)
                    // exactly, or getMethod throws NoSuchMethodException.
                    douYinClass.getMethod("login", Activity.class, int.class, KPCommonCallback.class)
                            .invoke(douYinLogin, activity, 1, loginCallback);
                } catch (Exception e) {
                    Log.i("KPSDK", "抖音登录没库文件");
                    e.printStackTrace();
                }
                break;
            case Account:
                // Account login opens its own page and uses no callback, so the flag is cleared at
                // once.
                PageNavigator.getInstance().showView(AccountLoginPage.class);
                isClickLogin = false;
                break;

            default:
                KPLog.i("default>>>");
                isClickLogin = false;
                break;
        }

        // 2000毫秒之后可以继续点击登录
        KPUIUtil.delay(2000, new ActionCallback() {
            @Override
            public void invoke() {
                OneLoginDialog.this.isClickLogin = false;
            }
        });
    }


    /*
     * 点击事件
     * */
    @Override
    public void handleClick(View v) {
        int id = v.getId();
        // 登录方式的区域点击
        if (id == ResUtil.getViewId(activity, "kp_id_login_type")) {
            // Captured now so that the consent listener and login both receive the type shown on
            // the button.
            KPELoginType type = loginType;
            KPLog.i("登录方式1：" + type.toString());
            KeyboardUtil.hideKeyboard(activity);

            // 判断隐私协议同意
            if (!this.privacyChecked) {
                // Without consent the page is hidden, and LoginTypeConfirmListener receives this
                // page and the type.
                hide();
                // 拼装隐私协议信息
                HashMap<String, String> message = new HashMap<>();
                // Each present agreement is added with its display name as key and its URL as
                // value; with neither model the map is empty.
                if (KPAppData.getInstance().termsOfServiceAgreementModel != null) {
                    // 拼装服务协议
                    message.put(activity.getString(ResUtil.getStringId(activity, "kp_login_termsofservice_text")), KPAppData.getInstance().termsOfServiceAgreementModel.url);
                }
                if (KPAppData.getInstance().privacyAgreementModel != null) {
                    // 拼装隐私协议
                    message.put(activity.getString(ResUtil.getStringId(activity, "kp_login_privacy_text")), KPAppData.getInstance().privacyAgreementModel.url);
                }
                // 显示中央窗口
                MidDialog midDialog = MidDialog.getInstance();
                Activity host = activity;
                String title = host.getString(ResUtil.getStringId(host, "kp_login_privacy_title"));
                String agree = host.getString(ResUtil.getStringId(host, "kp_login_privacy_agree"));
                String denyContinue = host.getString(ResUtil.getStringId(host, "kp_privacy_deny_continue"));
                String deny = host.getString(ResUtil.getStringId(host, "kp_privacy_deny"));
                // 调用隐私协议弹框
                midDialog.showPrivacyDialog(activity, false, title, agree, denyContinue, deny, message, new LoginTypeConfirmListener(this, type));
            }

            // A separate check rather than an else: it runs only when consent was already given,
            // logging in straight away.
            if (privacyChecked) {
                KPLog.i("登录方式2：" + type.toString());
                // 调用登录
                login(type);
            }
        } else if (id == ResUtil.getViewId(activity, "kp_id_login_box")) {
            // 隐私box点击
            KPLog.i("隐私box点击");
            // Each tap flips consent, and the tick image follows it.
            privacyChecked = !privacyChecked;
            int boxVisibility = privacyChecked ? View.VISIBLE : View.GONE;
            // 显示或隐藏勾选图标
            boxImage.setVisibility(boxVisibility);
        } else if (id == ResUtil.getViewId(activity, "kp_id_close_img")) {
            // 当前窗口关闭
            PageNavigator.getInstance().closeTopView();
            // 回调登录失败
            CallbackHub.getInstance().notifyLoginFailed();
        }
        // The keyboard is hidden after every click, whichever view was tapped.
        KeyboardUtil.hideKeyboard(activity);
    }
}
