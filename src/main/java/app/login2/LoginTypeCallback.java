/*
 * Routes clicks from the one-key auth page to LoginManager. id 100 runs the protocol check for
 * Phone and id 200 is ignored. Other ids are matched against view resource ids: other-phone closes
 * the page and opens LoginDialog. The QQ, WX, TapTap and account buttons set loginType and start
 * that login once the protocol checkbox is accepted. Closing the page reports a login failure to
 * CallbackHub.
 */
package app.login2;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.utils.ResUtil;

import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;
import tortetro.login.LoginDialog;

public final class LoginTypeCallback extends KPCommonCallback {
    public final LoginManager owner;

    public LoginTypeCallback(LoginManager loginManager) {
        super();
        this.owner = loginManager;
    }

    @Override
    public final void message(int id) {
        super.message(id);
        // The fixed ids 100 and 200 are tested before any resource lookup, so they take precedence
        // over a resource id with the same value.
        if (id == 100) {
            // The result is discarded: for Phone this only brings up the privacy dialog when the
            // box is unticked.
            this.owner.ensureProtocolAccepted(KPELoginType.Phone);
        } else if (id != 200) {
            if (id == ResUtil.getResId(this.owner.activity, "kp_id_other_phone")) {
                // The one-key page is closed before LoginDialog is shown for entering a different
                // number.
                this.owner.quitOneKeyPage();
                PageNavigator.getInstance().showView(LoginDialog.class);
            } else if (id == ResUtil.getResId(this.owner.activity, "kp_id_qq")) {
                LoginManager loginManager = this.owner;
                // loginType is set before the protocol check so that PrivacyCallback, and later
                // authCallback, see the chosen type.
                loginManager.loginType = KPELoginType.QQ;
                // When the box is unticked the privacy dialog is shown instead, and its ok button
                // restarts this same login.
                if (loginManager.ensureProtocolAccepted(loginManager.loginType)) {
                    LoginManager.startLogin(loginManager, loginManager.loginType);
                }
            } else if (id == ResUtil.getResId(this.owner.activity, "kp_id_wx")) {
                LoginManager loginManager = this.owner;
                loginManager.loginType = KPELoginType.WX;
                if (loginManager.ensureProtocolAccepted(loginManager.loginType)) {
                    LoginManager.startLogin(loginManager, loginManager.loginType);
                }
            } else if (id == ResUtil.getResId(this.owner.activity, "kp_id_taptap")) {
                LoginManager loginManager = this.owner;
                loginManager.loginType = KPELoginType.TapTap;
                if (loginManager.ensureProtocolAccepted(loginManager.loginType)) {
                    LoginManager.startLogin(loginManager, loginManager.loginType);
                }
            } else if (id == ResUtil.getResId(this.owner.activity, "kp_id_account")) {
                LoginManager loginManager = this.owner;
                loginManager.loginType = KPELoginType.Account;
                if (loginManager.ensureProtocolAccepted(loginManager.loginType)) {
                    LoginManager.startLogin(loginManager, loginManager.loginType);
                }
            }
        }
    }

    @Override
    public final void close() {
        super.close();
        CallbackHub.getInstance().notifyLoginFailed();
    }
}
