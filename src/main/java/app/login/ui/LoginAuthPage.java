/*
 * Shows the carrier one-tap login dialog and forwards the user's choices to a login-type callback
 * as integer messages. The constructor stores the callback and starts an SdkStarter; configure()
 * then sets up the dialog on the shared PhoneNumberAuthHelper. It registers one click listener for
 * the helper's string event codes, clears any earlier custom views, and adds a custom layout of
 * alternative-login icons plus an optional close bar. It finishes by setting the dialog's privacy
 * text, sizes and orientation. Icon taps send their view id through dispatchMessage, privacy-box
 * events send 100 or 200, and the close button calls close() before the page is dismissed.
 */
package app.login.ui;

import android.annotation.SuppressLint;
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
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.login2.LoginTypeCallback;
import starter.SdkStarter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录授权界面 UI配置
 */
public final class LoginAuthPage extends AuthPage {

    /**
     * Receiver of every message this page sends; may be null, in which case dispatchMessage and
     * the close button skip it. Assigning a LoginTypeCallback here means that type is a
     * KPCommonCallback.
     */
    public final KPCommonCallback callback;

    /**
     * 登录授权界面 UI配置
     */
    public LoginAuthPage(final Activity activity, final PhoneNumberAuthHelper helper, LoginTypeCallback callback) {
        // The base AuthPage receives the activity and helper; configure() later reads authHelper,
        // activity and appContext from it.
        super(activity, helper);
        this.callback = callback;
        String packageName = AppUtils.getPackageName(activity);
        SdkStarter sdkStarter = new SdkStarter(activity.getApplication());

        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors(), 0L, TimeUnit.SECONDS, new ArrayBlockingQueue(10),
                new ThreadPoolExecutor.CallerRunsPolicy());
        // The SdkStarter is started on every construction, so each new LoginAuthPage starts
        // another one.
        sdkStarter.start();
    }

    /**
     * 交给SDK去发消息
     */
    public static void dispatchMessage(final LoginAuthPage page, final int type) {
        // A null callback drops the message silently. The type is either a fixed code (100, 200)
        // or a view resource id, so the receiver must tell them apart by value.
        if (page.callback != null) {
            page.callback.message(type);
        }
    }


    @SuppressLint("ResourceType")
    @Override
    public final void configure() {
        // 默认授权页的事件点击监听
        authHelper.setUIClickListener((code, context, jsonObj) -> {
            // obj stays null when the helper passes an empty payload; malformed JSON becomes an
            // empty object, so optBoolean and optString return their defaults.
            JSONObject obj = null;
            try {
                if (!TextUtils.isEmpty(jsonObj)) {
                    obj = new JSONObject(jsonObj);
                }
            } catch (JSONException exception) {
                obj = new JSONObject();
            }
            // Event codes are strings supplied by PhoneNumberAuthHelper; any code not listed falls
            // to default and is ignored.
            switch (code) {
                case "700000":
                    Log.e("DialogPortConfig", "点击了授权页默认返回按钮");
                    // The default back button closes the page directly without notifying the
                    // callback.
                    authHelper.quitLoginPage();
                    break;
                case "700001":
                    Log.e("DialogPortConfig", "点击了授权页默认切换其他登录方式");
                    break;
                case "700002":
                    KPLog.i("隐私条款被同意" + obj.toString());
                    // optBoolean returns false when "isChecked" is missing, so an absent flag
                    // counts as unchecked and sends 100.
                    if (!obj.optBoolean("isChecked")) {
                        // 未勾选协议
                        dispatchMessage(LoginAuthPage.this, 100);
                    }
                    break;
                case "700003":
                    obj.optBoolean("isChecked");
                    // Code 200 is sent on every 700003 event, whatever the checkbox state.
                    dispatchMessage(LoginAuthPage.this, 200);
                    break;
                case "700004":
                    Log.e("DialogPortConfig", "点击协议，name: " + obj.optString("name") + ", url: " + obj.optString("url"));
                    break;
                case "700006":
                    Log.e("DialogPortConfig", "点击授权页一键登录按钮拉起了授权页协议二次弹窗");
                    break;
                case "700010":
                    Log.e("DialogPortConfig", "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                    // As the log text says, after userControlAuthPageCancel the SDK hands back
                    // handling to the host, so this code must close the page itself for both the
                    // top-left button (700010) and the hardware back key (700011).
                    authHelper.quitLoginPage();
                    break;
                case "700011":
                    Log.e("DialogPortConfig", "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                    authHelper.quitLoginPage();
                    break;
                default:
                    break;
            }
        });

        // 请注意：若想在一个线程中处理不同模板样式的dialog，需要在每次拉起不同模版dialog时，
        // 先调用removeAuthRegisterXmlConfig()、removeAuthRegisterViewConfig()、
        // removePrivacyAuthRegisterViewConfig()、removePrivacyRegisterXmlConfig()方法移除相关控件
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();

        int screenOrientation;
        // Only API 26 (Android O) exactly gets SCREEN_ORIENTATION_BEHIND. Every other level gets
        // SENSOR_PORTRAIT, and the chosen value is passed to setScreenOrientation at the end.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        KPUIUtil.px2dp(appContext, KPUIUtil.getPhoneHeightPixels(appContext));
        KPUIUtil.px2dp(appContext, KPUIUtil.getPhoneWidthPixels(appContext));

        activity.getWindowManager().getDefaultDisplay().getRotation();
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            activity.getRequestedOrientation();
        }

        // The layout and view ids are looked up by resource name through ResUtil at runtime. A
        // missing name makes findViewById return null, and the listener setup below would then
        // fail.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResUtil.getLayoutId(activity, "kp_login_custom_dialog"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(final View view) {
                        findViewById(ResUtil.getViewId(activity, "kp_id_other_phone")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap sends the clicked view's own resource id as the message
                                // type. The other-phone link, QQ, WeChat, TapTap and account icons
                                // therefore each produce a distinct value.
                                dispatchMessage(LoginAuthPage.this, v.getId());
                            }
                        });
                        ImageView imageQQ = (ImageView) findViewById(ResUtil.getViewId(activity, "kp_id_qq"));
                        ImageView imageWX = (ImageView) findViewById(ResUtil.getViewId(activity, "kp_id_wx"));
                        ImageView imageTapTap = (ImageView) findViewById(ResUtil.getViewId(activity, "kp_id_taptap"));
                        ImageView imageAccount = (ImageView) findViewById(ResUtil.getViewId(activity, "kp_id_account"));
                        imageQQ.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dispatchMessage(LoginAuthPage.this, v.getId());
                            }
                        });
                        imageWX.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dispatchMessage(LoginAuthPage.this, v.getId());
                            }
                        });
                        imageTapTap.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dispatchMessage(LoginAuthPage.this, v.getId());
                            }
                        });
                        imageAccount.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dispatchMessage(LoginAuthPage.this, v.getId());
                            }
                        });

                        // The configured login types are copied into a List<Object> so contains()
                        // can be called with the KPELoginType constants. An icon whose type is
                        // absent is set to GONE, which frees its space in the row.
                        List<Object> loginTypes = new ArrayList<>();
                        loginTypes.addAll(KPAppData.getInstance().loginTypes);
                        imageQQ.setVisibility(loginTypes.contains(KPELoginType.QQ)?View.VISIBLE:View.GONE);
                        imageWX.setVisibility(loginTypes.contains(KPELoginType.WX)?View.VISIBLE:View.GONE);
                        imageTapTap.setVisibility(loginTypes.contains(KPELoginType.TapTap)?View.VISIBLE:View.GONE);
                        imageAccount.setVisibility(loginTypes.contains(KPELoginType.Account) ? View.VISIBLE : View.GONE);
                    }
                }).build());


        // 可以加载xml
        if (KPAppData.getInstance().isShowLoginCloseBtn) {
            // The close bar is added as a second XML config only when isShowLoginCloseBtn is set.
            // Otherwise, with the nav bar and its return button hidden, the page has no on-screen
            // close control of its own.
            authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                    .setLayout(ResUtil.getLayoutId(activity, "kp_phone_port_dialog_bar"), new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {
                            View btnClose = findViewById(ResUtil.getViewId(activity, "kp_btn_close"));
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (callback != null) {
                                        // The callback is told to close before quitLoginPage runs,
                                        // so it learns of the dismissal while the page is still
                                        // up.
                                        callback.close();
                                    }
                                    authHelper.quitLoginPage();
                                }
                            });
                        }
                    }).build());
        }

        // The colour looked up by name is used for the first, second and operator agreement links
        // alike.
        int colorPrivacy = activity.getResources().getColor(ResUtil.getColorId(activity, "kp_btn_privacy_color"));
        // The privacy line reads "我已阅读并同意" followed by the user agreement and privacy policy, with
        // URLs from KPAppData. The three connector strings and operator index 2 place the
        // carrier's agreement among them. setAppPrivacyColor sets plain text to #333333 and links
        // to #1D67FA, but the three per-link colours set below take precedence for each link. The
        // dialog is 322 by 275, the login button is 200 wide and 40 high, and tapping the mask
        // does not close the page.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder().setPrivacyBefore("我已阅读并同意").setAppPrivacyOne(
                "《用户协议》", KPAppData.getInstance().termsOfServiceAgreementModel.url).setAppPrivacyTwo(
                "《隐私条款》", KPAppData.getInstance().privacyAgreementModel.url).setAppPrivacyColor(Color.parseColor("#333333"), Color.parseColor("#1D67FA"))
                .setPrivacyConectTexts(new String[]{"、", "和", "和"}).setPrivacyOperatorIndex(2) // 协议运营商控制
                .setPrivacyOffsetY(185)
               .setCheckboxHidden(false).setLogBtnToastHidden(true).setNavColor(00000000).setStatusBarColor(00000000).setNavHidden(true).setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setPrivacyOneColor(colorPrivacy).setPrivacyTwoColor(colorPrivacy).setPrivacyOperatorColor(colorPrivacy).
                setUncheckedImgDrawable(activity.getResources().getDrawable(ResUtil.getDrawableId(activity, "kp_onekey_box")))
                .setCheckedImgDrawable(activity.getResources().getDrawable(ResUtil.getDrawableId(activity, "kp_onekey_box_selected")))
                .setNavHidden(true).setLightColor(false).setLogoHidden(true).setLogoHeight(0)
                .setNumFieldOffsetY(10)
                .setNumberSizeDp(22)
                .setSloganText(" ")
                .setLogBtnOffsetY(52)
                .setLogBtnWidth(200).setLogBtnMarginLeftAndRight(25)
                .setLogBtnHeight(40)
                .setLogBtnTextSizeDp(16)
                .setLogBtnBackgroundDrawable(activity.getDrawable(ResUtil.getDrawableId(activity, "kp_round_btn_blue_solid")))
                .setHiddenLoading(true)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
                .setDialogWidth(322).setDialogHeight(275).setTapAuthPageMaskClosePage(false).setScreenOrientation(screenOrientation).create());
    }
}
