/*
 * Coordinates sign-in: a one-key phone flow built on PhoneNumberAuthHelper, plus QQ, TapTap, WX
 * and account logins. startOneKeyLogin configures the auth page and installs a token listener, and
 * a phone token reaches loginWithAccessToken. Third-party flows report through authCallback, which
 * forwards accessInfo with the current loginType. Both paths call KPHttpMgr.login, whose reply is
 * handled by loginResultCallback. loginInProgress guards startLogin against repeated taps and is
 * cleared by results, failures and a delayed reset. activity, authHelper and loginType are shared
 * state that must be set before these methods run.
 */
package app.login2;

import android.app.Activity;
import android.content.Intent;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.ui.KPActivity;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import app.login.ui.AuthPage;
import app.login.ui.AuthUiConfigurator;
import app.login.ui.LoginAuthPage;
import valredex.ToastBanner;
import tortetro.core.PageNavigator;
import tortetro.login.AccountLoginPage;
import tortetro.qq.QqLoginManager;
import tortetro.tap.TapLoginHelper;
import welrirex.WxAuthManager;

public final class LoginManager {
    public static LoginManager instance;
    /**
     * Read when building the server request and when loginResultCallback picks its failure path,
     * so it must be set before a flow starts.
     */
    public KPELoginType loginType;
    public KPCommonCallback loginCallback;
    public PhoneNumberAuthHelper authHelper;
    public Activity activity;
    /**
     * While true, startLogin ignores calls.
     */
    public boolean loginInProgress = false;
    public final KPCommonCallback authCallback = new KPCommonCallback() {
        @Override
        public void message(boolean success, Map<String, Object> accessInfo, String errorMsg) {
            super.message(success, accessInfo, errorMsg);
            KPLog.i("授权回调了");
            // A failure ends the attempt here, with no server call: it clears the flag, hides
            // loading and shows errorMsg, or a fixed failure text when errorMsg is null or empty.
            if (!success) {
                LoginManager.this.loginInProgress = false;
                KPLoading.getInstance().hide();
                if (errorMsg != null && errorMsg.length() > 0) {
                    ToastBanner.showBannerWithMargin(PageNavigator.getInstance().fallbackActivity, errorMsg, -36.0F);
                } else {
                    ToastBanner.showBannerWithMargin(PageNavigator.getInstance().fallbackActivity, "登录失败", -36.0F);
                }
            } else {
                // A success sends the provider's accessInfo with the index of the type chosen
                // before the flow began; getIndex is called on loginType, so it must not be null.
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", LoginManager.this.loginType.getIndex());
                params.put("accessInfo", accessInfo);
                // The 2 is passed as given; the reply goes to loginResultCallback, the same
                // handler used by the phone path.
                KPHttpMgr.getInstance().login(params, 2, LoginManager.this.loginResultCallback);
            }
        }
    };


    public final KPHttpResultCallback loginResultCallback = new KPHttpResultCallback() {
        @Override
        public void result(HttpBaseModel model) {
            super.result(model);
            // Closes the current page and clears the flag before any branch, so every reply ends
            // the attempt.
            PageNavigator.getInstance().finishActivity();
            LoginManager.this.loginInProgress = false;
            // Error code E1146 only closes the one-key page and shows no banner, even when success
            // would otherwise apply.
            if ("E1146".equalsIgnoreCase(model.errorCode)) {
                LoginManager.this.quitOneKeyPage();
            } else if (model.success) {
                LoginManager.this.quitOneKeyPage();
                // On success the model is cast to KPUserModel to read the nickname for the banner.
                KPUserModel userModel = (KPUserModel) model;
                Activity activity = PageNavigator.getInstance().activityHost;
                StringBuilder sb = new StringBuilder();
                sb.append(userModel.nickName);
                sb.append(" 登录成功");
                ToastBanner.showBannerWithMargin(activity, sb.toString(), -36.0F);
            } else {
                // On other failures a phone login reopens the one-key page for another try; the
                // other types only show the failure banner.
                if (LoginManager.this.loginType == KPELoginType.Phone) {
                    LoginManager.this.quitOneKeyPage();
                    LoginManager.this.startOneKeyLogin();
                }
                Activity activity = PageNavigator.getInstance().fallbackActivity;
                ToastBanner.showBannerWithMargin(activity, "登录失败", -36.0F);
            }
        }
    };

    /**
     * Builds the same request shape as authCallback, but accessInfo holds only the token.
     * loginType becomes Phone, so a failing reply reopens the one-key page.
     */
    public static void loginWithAccessToken(LoginManager loginManager, String accessToken) {
        KPLog.i("token received");
        HashMap<String, Object> params = new HashMap<>();
        KPELoginType type = KPELoginType.Phone;
        params.put("type", type.getIndex());
        HashMap<String, String> tokenMap = new HashMap<>();
        tokenMap.put("accessToken", accessToken);
        params.put("accessInfo", tokenMap);
        KPHttpMgr.getInstance().login(params, 2, loginManager.loginResultCallback);
        loginManager.loginType = type;
    }

    /**
     * Requires authHelper to be set. Uses LoginAuthPage when orientation is 1 and
     * AuthUiConfigurator otherwise, and wires the page's clicks to LoginTypeCallback. It then
     * installs OneKeyTokenListener, asks for a token with a 5000 timeout and shows loading on the
     * host activity.
     */
    public final void startOneKeyLogin() {
        // Cleared so that buttons on the freshly shown page can start a login through startLogin.
        this.loginInProgress = false;
        this.activity = PageNavigator.getInstance().activityHost;
        PhoneNumberAuthHelper helper = this.authHelper;

        LoginTypeCallback kpViewCallback = new LoginTypeCallback(this);
        AuthPage configurator = KPAppData.getInstance().orientation == 1
                ? new LoginAuthPage(this.activity, helper, kpViewCallback)
                : new AuthUiConfigurator(this.activity, helper, kpViewCallback);
        configurator.configure();

        OneKeyTokenListener loginController = new OneKeyTokenListener(this);
        this.authHelper.setAuthListener(loginController);
        this.authHelper.getLoginToken(this.activity, 5000);
        KPLoading.getInstance().show(PageNavigator.getInstance().activityHost);
    }

    /**
     * Closes the auth page and drops the listener so later token results no longer reach this
     * manager.
     */
    public final void quitOneKeyPage() {
        this.authHelper.quitLoginPage();
        this.authHelper.setAuthListener(null);
    }

    /**
     * Runs the flow for one login type unless an attempt is already open. The flag is set first
     * and stays set for the QQ, WX, TapTap, Phone and None paths until a result or the delayed
     * reset clears it.
     */
    public static void startLogin(LoginManager loginManager, KPELoginType loginType) {
        if (!loginManager.loginInProgress) {
            loginManager.loginInProgress = true;
            boolean canLogin = false;
            switch (loginType) {
                case Phone:
                    // The phone path is driven by clicking the root layout; when it is null
                    // nothing starts.
                    if (PageNavigator.getInstance().rootLayout != null) {
                        PageNavigator.getInstance().rootLayout.performClick();
                    }
                    break;
                case QQ:
                    KPLog.i("qq 登录");
                    QqLoginManager mQqLoginManager = QqLoginManager.getInstance();
                    Activity activity = loginManager.activity;
                    Tencent mTencent = mQqLoginManager.tencent;
                    // canLogin stays false when the Tencent object is missing, so the install tip
                    // is shown instead.
                    if (mTencent != null) {
                        canLogin = mTencent.isQQInstalled(activity);
                    } else {
                        KPLog.i("mTencent 为 null");
                    }
                    if (canLogin) {
                        // The login page is opened through KPActivity, and LoginPageCallback is
                        // stored on the navigator for that page to use.
                        PageNavigator.getInstance().viewCallback = new LoginPageCallback(loginManager);
                        Activity inner = KPUIUtil.getActivity();
                        Intent intent = new Intent(inner, KPActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        inner.startActivity(intent);
                    } else {
                        Activity fallbackActivity = PageNavigator.getInstance().fallbackActivity;
                        Activity loginActivity = loginManager.activity;
                        // The tip text is looked up through loginManager.activity, so that field
                        // must be set even though the banner uses the fallback activity.
                        String installTip = loginActivity.getString(ResUtil.getResId(loginActivity, "kp_login_qq_install_tip"));
                        ToastBanner.showBannerWithMargin(fallbackActivity, installTip, -36.0F);
                    }
                    break;
                case TapTap:
                    TapLoginHelper.getInstance().getClass();
                    TapLoginHelper.ensureTapManager();
                    TapLoginHelper.getInstance().getClass();
                    KPLoading.getInstance().show(PageNavigator.getInstance().fallbackActivity);
                    // The TapTap result arrives at authCallback, which hides the loading shown
                    // just above on failure.
                    TapLoginHelper.getInstance().login(loginManager.activity, loginManager.authCallback);
                    break;
                case WX:
                    KPLog.i("wx 登录");
                    // wxApi is dereferenced directly, so WxAuthManager must be initialised before
                    // a WX login.
                    if (WxAuthManager.getInstance().wxApi.isWXAppInstalled()) {
                        WxAuthManager.getInstance().login(loginManager.activity, loginManager.authCallback);
                    } else {
                        Activity fallbackActivity = PageNavigator.getInstance().fallbackActivity;
                        Activity loginActivity = loginManager.activity;
                        String installTip = loginActivity.getString(ResUtil.getResId(loginActivity, "kp_login_wx_install_tip"));
                        ToastBanner.showBannerWithMargin(fallbackActivity, installTip, -36.0F);
                    }
                    break;
                case Account:
                    // Account clears the flag at once and hands over to AccountLoginPage with a
                    // ResultCallback.
                    loginManager.loginInProgress = false;
                    Activity fallbackActivity = PageNavigator.getInstance().fallbackActivity;
                    PageNavigator.getInstance().pushView(AccountLoginPage.class, null, "", fallbackActivity, new ResultCallback(loginManager));
                    break;
                case None:
                    break;
                default:
                    loginManager.loginInProgress = false;
                    break;
            }
            // Scheduled 2000 after every accepted call, whichever branch ran.
            KPUIUtil.delay(2000, new FlagResetListener(loginManager));
        }
    }

    /**
     * Returns whether the auth page's protocol checkbox is ticked; callers start the login only on
     * true. When it is not ticked, it builds a title-to-url map from whichever of the terms and
     * privacy models exist. It then opens KPActivity with a PrivacyCallback that remembers
     * loginType, so accepting the dialog can resume the same login.
     */
    public final boolean ensureProtocolAccepted(KPELoginType loginType) {
        boolean isChecked = this.authHelper.queryCheckBoxIsChecked();
        if (!isChecked) {
            HashMap<String, String> links = new HashMap<>();
            if (KPAppData.getInstance().termsOfServiceAgreementModel != null) {
                String title = this.activity.getString(ResUtil.getResId(this.activity, "kp_login_termsofservice_text"));
                links.put(title, KPAppData.getInstance().termsOfServiceAgreementModel.url);
            }
            if (KPAppData.getInstance().privacyAgreementModel != null) {
                String title = this.activity.getString(ResUtil.getResId(this.activity, "kp_login_privacy_text"));
                links.put(title, KPAppData.getInstance().privacyAgreementModel.url);
            }
            PageNavigator.getInstance().viewCallback = new PrivacyCallback(this, links, loginType);
            Activity inner = KPUIUtil.getActivity();
            Intent intent = new Intent(inner, KPActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            inner.startActivity(intent);
        }
        return isChecked;
    }

    /**
     * Uses the single-argument form of the callback; nothing happens when no callback is set.
     */
    public final void notifyPreLoginResult(boolean success) {
        KPCommonCallback callback = this.loginCallback;
        if (callback != null) {
            callback.message(success);
        }
    }
}
