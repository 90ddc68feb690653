/*
 * Login screen shown over the host activity. It has a phone field, a privacy checkbox, agreement
 * links and a grid of the other login types. A tap on the phone button or a grid item goes to
 * selectLoginType, which asks for consent through MidDialog while agreed is false. Otherwise it
 * calls performLogin, which dispatches by type. QQ, WX and TapTap results come back to
 * LoginCallback, which sends the third-party data to the server login. The server's answer reaches
 * LoginResultCallback, which closes the dialog or shows an error. loggingIn guards against
 * repeated taps and is cleared on failures, for the Account type, and by a 2-second timer.
 */
package tortetro.login;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.kp.sdk.utils.HideKeyboardTouchListener;
import com.kp.sdk.utils.KeyboardUtil;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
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

public final class LoginDialog extends BaseClickListener {
    /**
     * Same activity as the base field. AgreementSpan and the other helpers read it through this
     * field.
     */
    public Activity loginActivity;
    public EditText phoneEdit;
    public ImageView checkBox;
    /**
     * Consent flag. onData resets it to false, the checkbox row toggles it, and
     * LoginDialogListener.ok sets it to true. checkBox visibility mirrors it.
     */
    public boolean agreed;
    public KPELoginType loginType;
    /**
     * Set at the start of performLogin so that a second tap returns early. It is cleared by
     * LoginCallback, by validation failures, by the Account and default cases, and by the 2000 ms
     * delay.
     */
    public boolean loggingIn = false;

    /**
     * After the base close() runs, this listener shows the login dialog again.
     */
    public final KPDialogListener closeListener = new CloseListener();
    private final LoginCallback commonCallback = new LoginCallback();
    private final LoginResultCallback resultCallback = new LoginResultCallback();

    private final class CloseListener extends KPDialogListener {
        public void close() {
            super.close();
            show();
        }
    }

    /**
     * Receives the result of the QQ, WX and TapTap logins. On success, the chosen type's index and
     * the raw access data are posted to the server login. On failure, the loading indicator is
     * hidden and the error text is shown, or a default message when the error is null or empty.
     */
    private final class LoginCallback extends KPCommonCallback {
        public void message(boolean state, Map<String, Object> data, String error) {
            super.message(state, data, error);
            loggingIn = false;
            if (state) {
                // 成功
                HashMap<String, Object> map = new HashMap<>();
                // loginType was set in performLogin before the third-party call started, so it
                // names the type that produced this result.
                map.put("type", loginType.getIndex());
                map.put("accessInfo", data);

                KPHttpMgr.getInstance().login(map, loginActivity, resultCallback);
            } else {
                KPLoading.getInstance().hide();
                if (null != error && 0 < error.length()) {
                    ToastBanner.showBannerWithMargin(loginActivity, error, 0);
                } else {
                    ToastBanner.showBannerWithMargin(loginActivity, "登录失败", 0);
                }
            }
        }
    }

    /**
     * Handles the server login reply. Code "E1146" is checked first, case-insensitively, and
     * closes the dialog without a toast. A successful reply is cast to KPUserModel so its nickname
     * can be shown before the dialog is removed.
     */
    private final class LoginResultCallback extends KPHttpResultCallback {
        public void result(HttpBaseModel response) {
            super.result(response);
            if ("E1146".equalsIgnoreCase(response.errorCode)) {
                PageNavigator.getInstance().removeViewOfType(LoginDialog.class);
            } else if (response.success) {
                KPUserModel model = (KPUserModel) response;
                ToastBanner.showBannerWithMargin(loginActivity, model.nickName + " 登录成功", 0);
                PageNavigator.getInstance().removeViewOfType(LoginDialog.class);
            } else {
                ToastBanner.showBannerWithMargin(loginActivity, "登录失败", 0);
            }
        }
    }


    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        KPLog.i("KPLogin show");
        this.loginActivity = activity;


        // The layout is inflated by name and added on top of the activity content at full size.
        view = LayoutInflater.from(loginActivity).inflate(ResUtil.getLayoutId(loginActivity, "kp_login"), null, true);
        loginActivity.addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        TextView privacyText = view.findViewById(ResUtil.getViewId(loginActivity, "kp_id_login_privacy_desc"));
        Button phoneBtn = view.findViewById(ResUtil.getViewId(loginActivity, "kp_id_login_phone_btn"));
        RelativeLayout box = view.findViewById(ResUtil.getViewId(loginActivity, "kp_id_login_box"));
        checkBox = view.findViewById(ResUtil.getViewId(loginActivity, "kp_id_login_box_img"));
        ImageView close = view.findViewById(ResUtil.getViewId(loginActivity, "kp_id_close_img"));
        GridView grid = view.findViewById(ResUtil.getViewId(loginActivity, "kp_id_login_grid"));
        phoneEdit = view.findViewById(ResUtil.getViewId(loginActivity, "kp_id_phone_edit_text"));

        phoneBtn.setOnClickListener(this);
        box.setOnClickListener(this);
        close.setOnClickListener(this);
        // A config flag decides whether the user can dismiss the dialog with the close button.
        if (KPAppData.getInstance().isShowLoginCloseBtn) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }

        // The two link texts must occur inside this description. indexOf returns -1 for a missing
        // text, and setSpan then gets an out-of-range start. Only the first occurrence of each
        // text becomes a link.
        StringBuilder docText = new StringBuilder();
        docText.append(loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_privacy_desc")));
        final int clickSpanCount = 2;
        String[] spannableStrings = new String[clickSpanCount];
        spannableStrings[0] = loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_termsofservice_text"));
        spannableStrings[1] = loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_privacy_text"));

        // Order matches spannableStrings: index 0 is terms of service and index 1 is privacy. A
        // missing agreement model gives an empty URL.
        String[] htmlStrings = new String[]{KPAppData.getInstance().termsOfServiceAgreementModel != null ? KPAppData.getInstance().termsOfServiceAgreementModel.getUrl() : "", KPAppData.getInstance().privacyAgreementModel != null ? KPAppData.getInstance().privacyAgreementModel.getUrl() : ""};


        SpannableString spannableString = new SpannableString(docText.toString());
        int color = ContextCompat.getColor(loginActivity, ResUtil.getColorId(loginActivity, "kp_btn_privacy_color"));
        for (int i = 0; i < clickSpanCount; ++i) {
            int index = docText.indexOf(spannableStrings[i]);
            // Each link gets two spans over the same range: a color span and an AgreementSpan that
            // opens the URL.
            spannableString.setSpan(new ForegroundColorSpan(color), index, index + spannableStrings[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AgreementSpan(this, htmlStrings, i, color), index, index + spannableStrings[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        privacyText.setText(spannableString);
        // Without LinkMovementMethod, the TextView does not deliver taps to the ClickableSpans.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        final int columnWidth = KPUIUtil.dp2px(loginActivity, 70.0F);
        // A copy is taken so that removing Phone does not change KPAppData's list. Phone has its
        // own button, so the grid shows only the other types.
        ArrayList<KPELoginType> types = new ArrayList<>();
        types.addAll(KPAppData.getInstance().loginTypes);
        types.remove(KPELoginType.Phone);

        ViewGroup.LayoutParams gridLP = grid.getLayoutParams();
        // The grid is sized to exactly one 70 dp column per type. For example, three types give a
        // width of 210 dp and 3 columns.
        gridLP.width = columnWidth * types.size();
        grid.setLayoutParams(gridLP);

        KPLog.i("登录方式：" + types.size());


        grid.setAdapter(new LoginTypeAdapter(loginActivity, types));
        grid.setOnItemClickListener(new LoginTypeClickListener(this, types));
        // The checkbox image starts in the state of agreed, which is false after onData.
        checkBox.setVisibility(agreed ? View.VISIBLE : View.GONE);

        // 点击空白处时收起键盘
        KeyboardUtil.inputView = view;
        view.setOnTouchListener(new HideKeyboardTouchListener(loginActivity));
        grid.setNumColumns(types.size());

    }

    @Override
    public void onData(Object data) {
        // The data argument is ignored. Each delivery resets consent and the login guard, so the
        // user must agree again.
        agreed = false;
        loggingIn = false;
    }

    public void performLogin(final KPELoginType type) {
        KPLog.i("KP isClickLogin:" + loggingIn);
        // Taps that arrive while a login is in flight, or within 2 s of the last one, return here
        // without doing anything.
        if (loggingIn) {
            return;
        }

        this.loggingIn = true;
        this.loginType = type;

        KeyboardUtil.hideKeyboard(loginActivity);

        // The checks run in order, and only the first failure shows its message. An empty field
        // shows the input prompt. A 10-character entry shows the length message. An 11-character
        // entry goes on to KPStrUtil.isPhone.
        boolean phoneValid = false;

        switch (type) {
            case Phone: {
                String phoneNumber = phoneEdit.getText().toString();
                if (null == phoneNumber || 0 == phoneNumber.length()) {
                    ToastBanner.showBannerWithMargin(loginActivity, loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_code_input_phone")), 0);
                } else if (phoneNumber.length() != 11) {
                    ToastBanner.showBannerWithMargin(loginActivity, loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_code_input_phone_len")), 0);
                } else if (!KPStrUtil.isPhone(phoneNumber)) {
                    ToastBanner.showBannerWithMargin(loginActivity, loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_code_input_phone_correct")), 0);
                } else {
                    phoneValid = true;
                }

                if (phoneValid) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("phoneNumber", phoneNumber);
                    // The SMS request takes over the phone flow through SmsCodeCallback. loggingIn
                    // stays set here until the delay at the end clears it.
                    KPHttpMgr.getInstance().loginSendSms(params, new SmsCodeCallback(this, phoneNumber));
                } else {
                    loggingIn = false;
                }
            }
            break;
            case QQ: {
                boolean qqInstalled = false;
                // A null Tencent instance is treated as QQ not installed, so the install tip is
                // shown.
                Tencent tencent = QqLoginManager.getInstance().tencent;
                if (tencent != null) {
                    qqInstalled = tencent.isQQInstalled(loginActivity);
                } else {
                    KPLog.i("mTencent 为 null");
                }
                // When QQ is missing, no login starts and loggingIn stays true until the 2 s delay
                // clears it. The same applies to WX below.
                if (qqInstalled) {
                    QqLoginManager.getInstance().login(loginActivity, commonCallback);
                } else {
                    String tip = loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_qq_install_tip"));
                    ToastBanner.showBannerWithMargin(loginActivity, tip, -36);
                }
            }
            break;
            case WX: {
                boolean wxInstalled = WxAuthManager.getInstance().wxApi.isWXAppInstalled();
                if (wxInstalled) {
                    WxAuthManager.getInstance().login(loginActivity, commonCallback);
                } else {
                    String tip = loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_wx_install_tip"));
                    ToastBanner.showBannerWithMargin(loginActivity, tip, -36);
                }
            }
            break;
            // The Tap manager is ensured and any earlier login state is reset before the loading
            // indicator is shown. LoginCallback hides the indicator on failure.
            case TapTap: {
                TapLoginHelper.getInstance().ensureTapManager();
                TapLoginHelper.getInstance().resetLogin();
                KPLoading.getInstance().show();
                TapLoginHelper.getInstance().login(loginActivity, commonCallback);
            }
            break;
            case Account: {
                // Account login opens a separate page rather than an asynchronous call, so the
                // guard is released at once.
                PageNavigator.getInstance().showView(AccountLoginPage.class);
                this.loggingIn = false;
            }
            break;
            default: {
                KPLog.i("default>>>");
                this.loggingIn = false;
            }
            break;
        }

        // Runs after every branch. It clears loggingIn 2000 ms later whatever the outcome, which
        // limits how long a stalled login can block new taps.
        KPUIUtil.delay(2000, new ActionCallback() {
            public void invoke() {
                loggingIn = false;
            }
        });
    }


    /**
     * Entry point for the phone button and the grid. Without consent, the dialog is hidden and the
     * privacy dialog is shown with a name-to-URL map built only from agreements whose model is
     * present. Its listener carries the same type so the login can resume after the user accepts.
     */
    public void selectLoginType(KPELoginType type) {
        KPLog.i("登录方式1：" + type.toString());
        KeyboardUtil.hideKeyboard(loginActivity);

        if (!agreed) {
            hide();
            HashMap<String, String> htmlMap = new HashMap<>();
            if (KPAppData.getInstance().termsOfServiceAgreementModel != null) {
                htmlMap.put(loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_termsofservice_text")), KPAppData.getInstance().termsOfServiceAgreementModel.url);
            }
            if (KPAppData.getInstance().privacyAgreementModel != null) {
                htmlMap.put(loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_privacy_text")), KPAppData.getInstance().privacyAgreementModel.url);
            }
            MidDialog.getInstance().showPrivacyDialog(loginActivity, false, loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_privacy_title")), loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_login_privacy_agree")), loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_privacy_deny_continue")), loginActivity.getString(ResUtil.getStringId(loginActivity, "kp_privacy_deny")), htmlMap, new LoginDialogListener(this, type));
        }

        // This return stops the login until the user accepts. LoginDialogListener.ok then calls
        // performLogin directly.
        if (!agreed) {
            return;
        }
        KPLog.i("登录方式2：" + type.toString());
        this.performLogin(type);

    }

    @Override
    public void handleClick(View v) {
        int id = v.getId();
        // The IDs are resolved by name on each click and compared with the ID of the clicked view.
        int phoneID = ResUtil.getViewId(loginActivity, "kp_id_login_phone_btn");
        int boxID = ResUtil.getViewId(loginActivity, "kp_id_login_box");
        int closeID = ResUtil.getViewId(loginActivity, "kp_id_close_img");

        if (id == phoneID) {
            // 手机号登录
            selectLoginType(KPELoginType.Phone);

        } else if (id == boxID) {
            // 隐私box点击
            KPLog.i("隐私box点击");
            // Tapping the checkbox row flips consent, and the tick image is shown or hidden to
            // match.
            this.agreed = !agreed;
            checkBox.setVisibility(agreed ? View.VISIBLE : View.GONE);

        } else if (id == closeID) {
            // Closing removes the top view and reports the login as failed to the registered
            // callbacks.
            PageNavigator.getInstance().closeTopView();
            CallbackHub.getInstance().notifyLoginFailed();
        }

        // Runs after every click, including clicks that match none of the IDs.
        KeyboardUtil.hideKeyboard(loginActivity);
    }
}
