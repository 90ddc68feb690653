/*
 * Sets up the one-key phone login page that the auth helper shows. configure() first registers a
 * click listener that turns the helper's event codes into logging, page exit or callback codes. It
 * then clears earlier registrations and adds a custom XML layout. That layout shows alternate
 * login icons filtered by KPAppData.loginTypes, plus an optional close bar. Last, it builds an
 * AuthUIConfig with the privacy text, sizes, animations and orientation. Every path that reports
 * back to the caller goes through notifyCallback, so the callback may be null.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.nirvana.tools.core.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.login2.LoginTypeCallback;
import starter.SdkStarter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete login page whose constructor also starts SdkStarter on the activity's Application
 * before configure() is called.
 */
public final class AuthUiConfigurator extends AuthPage {
    /**
     * May be null; the close button and notifyCallback each check it before use.
     */
    public final KPCommonCallback callback;

    public AuthUiConfigurator(Activity activity, PhoneNumberAuthHelper authHelper, LoginTypeCallback callback) {
        super(activity, authHelper);
        this.callback = callback;
        AppUtils.getPackageName(activity);
        SdkStarter sdkStarter = new SdkStarter(activity.getApplication());
        new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors(), 0L, TimeUnit.SECONDS, new ArrayBlockingQueue(10), new ThreadPoolExecutor.CallerRunsPolicy());
        sdkStarter.start();
    }

    /**
     * Shared reporting point for listeners. The code is either a fixed value from the click
     * listener (100 or 200) or the Android view id of a tapped icon, so receivers must tell them
     * apart by value.
     */
    public static void notifyCallback(AuthUiConfigurator configurator, int code) {
        KPCommonCallback callback = configurator.callback;
        if (callback != null) {
            callback.message(code);
        }
    }

    /**
     * 授权页配置
     */
    @Override
    public final void configure() {
        // Events from the helper's built-in controls arrive here as string codes, with optional
        // JSON details in jsonObj.
        this.authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public final void onClick(String code, Context context, String jsonObj) {
                JSONObject json;
                // A string that does not parse becomes an empty object, so optBoolean gives false
                // and optString gives an empty result instead of throwing.
                try {
                    json = !TextUtils.isEmpty(jsonObj) ? new JSONObject(jsonObj) : null;
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                switch (code) {
                    // The default back button, and the two back paths the host controls after
                    // userControlAuthPageCancel (700010, 700011), all close the page through
                    // quitLoginPage.
                    case "700000":
                        Log.e("DialogPortConfig", "点击了授权页默认返回按钮");
                        AuthUiConfigurator.this.authHelper.quitLoginPage();
                        return;
                    case "700001":
                        Log.e("DialogPortConfig", "点击了授权页默认切换其他登录方式");
                        return;
                    case "700002":
                        KPLog.i("隐私条款被同意" + json.toString());
                        // Only an unchecked box is reported. For example, {"isChecked":false}
                        // calls message(100), while {"isChecked":true} returns without notifying.
                        if (!json.optBoolean("isChecked")) {
                            AuthUiConfigurator.notifyCallback(AuthUiConfigurator.this, 100);
                            return;
                        }
                        return;
                    case "700003":
                        json.optBoolean("isChecked");
                        // Unlike 700002, this reports 200 on every 700003 event, whatever the
                        // checkbox state is.
                        AuthUiConfigurator.notifyCallback(AuthUiConfigurator.this, 200);
                        return;
                    case "700004":
                        Log.e("DialogPortConfig", "点击协议，name: " + json.optString("name") + ", url: " + json.optString("url"));
                        return;
                    case "700006":
                        Log.e("DialogPortConfig", "点击授权页一键登录按钮拉起了授权页协议二次弹窗");
                        return;
                    case "700010":
                        Log.e("DialogPortConfig", "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        AuthUiConfigurator.this.authHelper.quitLoginPage();
                        return;
                    case "700011":
                        Log.e("DialogPortConfig", "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        AuthUiConfigurator.this.authHelper.quitLoginPage();
                        return;
                    default:
                        return;
                }
            }
        });
        // Clearing all four kinds of registration before adding new ones means a repeat call to
        // configure() replaces the layouts instead of stacking a second copy.
        this.authHelper.removeAuthRegisterXmlConfig();
        this.authHelper.removeAuthRegisterViewConfig();
        this.authHelper.removePrivacyAuthRegisterViewConfig();
        this.authHelper.removePrivacyRegisterXmlConfig();
        // Android 8.0 使用 SCREEN_ORIENTATION_BEHIND，其他版本使用 SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        int requestedOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        KPUIUtil.px2dp(this.appContext, KPUIUtil.getPhoneHeightPixels(this.appContext));
        KPUIUtil.px2dp(this.appContext, KPUIUtil.getPhoneWidthPixels(this.appContext));
        this.activity.getWindowManager().getDefaultDisplay().getRotation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            this.activity.getRequestedOrientation();
        }
        // Layout and view ids are looked up by resource name at runtime through ResUtil, so these
        // names must exist in the app's resources.
        this.authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(ResUtil.getLayoutId(this.activity, "kp_login_custom_dialog"), new AbstractPnsViewDelegate() {
            @Override
            public final void onViewCreated(View view) {
                // Each alternate-login control reports its own view id as the code, so one
                // callback can tell the other-phone, QQ, WeChat, TapTap and account buttons apart.
                findViewById(ResUtil.getViewId(AuthUiConfigurator.this.activity, "kp_id_other_phone")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view2) {
                        AuthUiConfigurator.notifyCallback(AuthUiConfigurator.this, view2.getId());
                    }
                });
                ImageView qqImageView = (ImageView) findViewById(ResUtil.getViewId(AuthUiConfigurator.this.activity, "kp_id_qq"));
                ImageView wxImageView = (ImageView) findViewById(ResUtil.getViewId(AuthUiConfigurator.this.activity, "kp_id_wx"));
                ImageView tapImageView = (ImageView) findViewById(ResUtil.getViewId(AuthUiConfigurator.this.activity, "kp_id_taptap"));
                ImageView accountImageView = (ImageView) findViewById(ResUtil.getViewId(AuthUiConfigurator.this.activity, "kp_id_account"));
                qqImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view2) {
                        AuthUiConfigurator.notifyCallback(AuthUiConfigurator.this, view2.getId());
                    }
                });
                wxImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view2) {
                        AuthUiConfigurator.notifyCallback(AuthUiConfigurator.this, view2.getId());
                    }
                });
                tapImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view2) {
                        AuthUiConfigurator.notifyCallback(AuthUiConfigurator.this, view2.getId());
                    }
                });
                accountImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view2) {
                        AuthUiConfigurator.notifyCallback(AuthUiConfigurator.this, view2.getId());
                    }
                });
                // Icons show only for types in KPAppData's loginTypes. For example, a list of QQ
                // and WX leaves those two visible and sets TapTap and account to GONE, so they
                // take no space. The other-phone button is always shown.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(KPAppData.getInstance().loginTypes);
                qqImageView.setVisibility(arrayList.contains(KPELoginType.QQ) ? View.VISIBLE : View.GONE);
                wxImageView.setVisibility(arrayList.contains(KPELoginType.WX) ? View.VISIBLE : View.GONE);
                tapImageView.setVisibility(arrayList.contains(KPELoginType.TapTap) ? View.VISIBLE : View.GONE);
                accountImageView.setVisibility(arrayList.contains(KPELoginType.Account) ? View.VISIBLE : View.GONE);
            }
        }).build());
        // The close bar is a separate layout added only when the flag is set. Its button calls
        // callback.close() first and then quits the page, so the caller hears of the close before
        // the page goes.
        if (KPAppData.getInstance().isShowLoginCloseBtn) {
            this.authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(ResUtil.getLayoutId(this.activity, "kp_phone_port_dialog_bar"), new AbstractPnsViewDelegate() {
                @Override
                public final void onViewCreated(View view) {
                    findViewById(ResUtil.getViewId(AuthUiConfigurator.this.activity, "kp_btn_close")).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view2) {
                            KPCommonCallback callback = AuthUiConfigurator.this.callback;
                            if (callback != null) {
                                callback.close();
                            }
                            AuthUiConfigurator.this.authHelper.quitLoginPage();
                        }
                    });
                }
            }).build());
        }
        // One color from resources is used for both app agreement names and the operator
        // agreement, set below.
        int color = this.activity.getResources().getColor(ResUtil.getResId(this.activity, "kp_btn_privacy_color"));
        PhoneNumberAuthHelper phoneNumberAuthHelper = this.authHelper;
        // The privacy line starts with the lead-in text, then the user agreement and privacy terms
        // links taken from KPAppData's agreement models, whose url fields must be set before
        // configure().
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder().setPrivacyBefore("我已阅读并同意").setAppPrivacyOne("《用户协议》", KPAppData.getInstance().termsOfServiceAgreementModel.url).setAppPrivacyTwo("《隐私条款》", KPAppData.getInstance().privacyAgreementModel.url).setAppPrivacyColor(Color.parseColor("#333333"), Color.parseColor("#1D67FA"));
        // The three connector strings are placed between the agreement names in the privacy line.
        // The operator index of 2 sets where the operator agreement falls among them.
        String[] connectTexts = new String[3];
        connectTexts[0] = "、";
        connectTexts[1] = "和";
        connectTexts[2] = "和";
        // The built-in nav bar, switch-account entry and return button are hidden. Leaving and
        // choosing another method go through the custom layout and the back-event codes handled
        // above.
        builder.setPrivacyConectTexts(connectTexts).setPrivacyOperatorIndex(2).setPrivacyOffsetY(185).setCheckboxHidden(false).setLogBtnToastHidden(true).setNavColor(0).setStatusBarColor(0).setNavHidden(true).setSwitchAccHidden(true).setNavReturnHidden(true);
        builder.setPrivacyOneColor(color);
        builder.setPrivacyTwoColor(color);
        builder.setPrivacyOperatorColor(color);
        builder.setUncheckedImgDrawable(this.activity.getResources().getDrawable(ResUtil.getResId(this.activity, "kp_onekey_box")));
        builder.setCheckedImgDrawable(this.activity.getResources().getDrawable(ResUtil.getResId(this.activity, "kp_onekey_box_selected")));
        builder.setNavHidden(true);
        builder.setLightColor(false);
        builder.setLogoHidden(true);
        builder.setLogoHeight(0);
        builder.setNumFieldOffsetY(10);
        builder.setNumberSizeDp(22);
        // A single space leaves the slogan area blank.
        builder.setSloganText(" ");
        builder.setLogBtnOffsetY(52);
        builder.setLogBtnWidth(200);
        builder.setLogBtnMarginLeftAndRight(25);
        builder.setLogBtnHeight(40);
        builder.setLogBtnTextSizeDp(16);
        builder.setLogBtnBackgroundDrawable(this.activity.getDrawable(ResUtil.getResId(this.activity, "kp_round_btn_blue_solid")));
        builder.setHiddenLoading(true);
        // The enter and exit animations are given by resource name.
        builder.setAuthPageActIn("in_activity", "out_activity");
        builder.setAuthPageActOut("in_activity", "out_activity");
        builder.setVendorPrivacyPrefix("《");
        builder.setVendorPrivacySuffix("》");
        // The page is shown as a 322 by 275 dialog. The vertical offsets set above (number 10,
        // login button 52, privacy 185) place items within it.
        builder.setDialogWidth(322);
        builder.setDialogHeight(275);
        // Tapping outside the dialog does not close it. The only ways out are the close bar, the
        // back handlers and the login result.
        builder.setTapAuthPageMaskClosePage(false);
        // Uses the orientation chosen at the start of configure(): BEHIND on Android 8.0 and
        // sensor landscape on other versions.
        builder.setScreenOrientation(requestedOrientation);
        // Nothing takes effect until create() builds the config and it is handed to the helper.
        phoneNumberAuthHelper.setAuthUIConfig(builder.create());
    }
}
