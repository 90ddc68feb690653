/*
 * Starts the SDK and its privacy flow. initSdk resets app data, makes sure the shared StateHolder
 * and both login managers exist, starts the QQ SDK and configures one-key phone login.
 * setupPrivacy records the host activity, sorts the agreement models into app data and requires a
 * privacy policy and terms of service. It then either reports privacy accepted at once or shows
 * the privacy page. clearActivityState empties the page stack.
 */
package tortetro.core;

import android.app.Activity;
import android.content.Context;

import com.kp.sdk.constant.KPEAgreementType;
import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.response.KPPrivacyResponse;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.PrefsUtil;
import com.kp.sdk.utils.log.KPLog;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import app.login2.TokenListener;
import tortetro.privacyui.PrivacyPage;
import tortetro.qq.QqLoginManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class SdkBootstrap {
    public static SdkBootstrap instance;

    public static SdkBootstrap getInstance() {
        if (instance == null) {
            instance = new SdkBootstrap();
        }
        return instance;
    }

    public static void initSdk() {
        KPAppData.getInstance().resetData();
        if (StateHolder.instance == null) {
            StateHolder.instance = new StateHolder();
        }
        if (LoginManager.instance == null) {
            LoginManager.instance = new LoginManager();
        }
        QqLoginManager.getInstance().initTencent();
        /** 初始化一键登录 **/
        if (app.login2.LoginManager.instance == null) {
            app.login2.LoginManager.instance = new app.login2.LoginManager();
        }
        app.login2.LoginManager oneKeyLogin = app.login2.LoginManager.instance;
        // The one-key manager's callback is OneClickLoginCallback. When told login is available,
        // it starts one-key login; otherwise it shows the login dialog.
        oneKeyLogin.loginCallback = new OneClickLoginCallback();
        // The current SDK activity is both stored on the one-key manager and used to create the
        // auth helper.
        Activity activity = oneKeyLogin.activity = KPUIUtil.getActivity();
        TokenListener tokenListener = new TokenListener(oneKeyLogin);
        PhoneNumberAuthHelper authHelper = PhoneNumberAuthHelper.getInstance(activity, tokenListener);
        oneKeyLogin.authHelper = authHelper;
        if (authHelper != null) {
            authHelper.getReporter().setLoggerEnable(false);
            oneKeyLogin.authHelper.setAuthSDKInfo(KPAppData.getInstance().aliAuthSecret);
            oneKeyLogin.authHelper.closeAuthPageReturnBack(true);
            oneKeyLogin.authHelper.checkEnvAvailable(2);
            oneKeyLogin.authHelper.keepAuthPageLandscapeFullSreen(true);
        } else {
            KPLog.i("一键登录功能不可用");
            // With no helper, the pre-login result is reported as false straight away.
            oneKeyLogin.notifyPreLoginResult(false);
        }
    }

    public static void setupPrivacy(final Activity activity, ArrayList agreementModels, boolean isPrivacyShow) {
        /** 接收 activity 引用 **/
        PageNavigator.getInstance().activityHost = activity;
        LanguageUtil.loadLanguageFile();
        // Each model is matched by type. A later model of the same type overwrites an earlier one,
        // and other types are ignored.
        Iterator it = agreementModels.iterator();
        while (it.hasNext()) {
            KPAgreementModel agreementModel = (KPAgreementModel) it.next();
            if (agreementModel.getType() == KPEAgreementType.PRIVACY_POLICY) {
                KPAppData.getInstance().privacyAgreementModel = agreementModel;
            } else if (agreementModel.getType() == KPEAgreementType.TERMS_OF_SERVICE) {
                KPAppData.getInstance().termsOfServiceAgreementModel = agreementModel;
            } else if (agreementModel.getType() == KPEAgreementType.CHILD_POLICY) {
                KPAppData.getInstance().childAgreementModel = agreementModel;
            }
        }
        // A privacy policy and terms of service are both required. A list missing either one
        // throws IllegalArgumentException before isInitPrivacy is set. The child policy is
        // optional.
        if (KPAppData.getInstance().privacyAgreementModel == null) {
            throw new IllegalArgumentException("KPSDK.privacy 函数，隐私条款 KPEAgreementType.PRIVACY_POLICY 为必传字段，具体请参考 sdk 文档处理");
        }
        if (KPAppData.getInstance().termsOfServiceAgreementModel == null) {
            throw new IllegalArgumentException("KPSDK.privacy 函数，隐私条款 KPEAgreementType.TERMS_OF_SERVICE 为必传字段，具体请参考 sdk 文档处理");
        }
        KPAppData.getInstance().isInitPrivacy = true;
        // There are three outcomes. If UserHistoryStore already marks privacy as initialized,
        // status 1 is reported and the method returns. If isPrivacyShow is false, status 1 is
        // reported and the initialized flag is saved. Otherwise the privacy page is pushed.
        if (UserHistoryStore.isPrivacyInitialized((Context) activity)) {
            /** 触发隐私成功回调 **/
            CallbackHub callbackHub = CallbackHub.getInstance();
            if (callbackHub.privacyCallback != null) {
                KPPrivacyResponse response = new KPPrivacyResponse();
                response.setStatus(1);
                callbackHub.privacyCallback.privacyCallback(response);
            }
            return;
        }
        if (!isPrivacyShow) {
            /** 触发隐私成功回调 **/
            CallbackHub callbackHub = CallbackHub.getInstance();
            if (callbackHub.privacyCallback != null) {
                KPPrivacyResponse response = new KPPrivacyResponse();
                response.setStatus(1);
                callbackHub.privacyCallback.privacyCallback(response);
            }
            /** 本地保存隐私初始化状态 **/
            PrefsUtil.setPrivacyInitialized(activity);
            return;
        }
        // The full agreement list becomes the page parameters, reaching PrivacyPage through
        // onData. The page is drawn on the activityHost set above.
        PageNavigator.getInstance().showViewWithParams(PrivacyPage.class, agreementModels);
    }

    /**
     * Removes every page the SDK has put on the host activity.
     */
    public final void clearActivityState() {
        PageNavigator.getInstance().clearViews();
    }
}
