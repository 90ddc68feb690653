/*
 * Receives token results from the one-key phone auth started by LoginManager.startOneKeyLogin.
 * Both callbacks clear the in-progress flag and hide loading. A failure also hides the auth page's
 * spinner and quits the page. A success logs code 600001, and for 600000 it sends the token to
 * loginWithAccessToken and detaches itself.
 */
package app.login2;

import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.log.KPLog;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public final class OneKeyTokenListener implements TokenResultListener {
    public final LoginManager manager;

    @Override
    public void onTokenFailed(String token) {
        this.manager.loginInProgress = false;
        KPLoading.getInstance().hide();
        this.manager.authHelper.hideLoginLoading();
        try {
            // Every failure code, 700000 included, ends with the page closed; a parse exception is
            // only printed.
            if ("700000".equals(TokenRet.fromJson(token).getCode())) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.manager.quitOneKeyPage();
    }

    @Override
    public void onTokenSuccess(String token) {
        this.manager.loginInProgress = false;
        KPLoading.getInstance().hide();
        try {
            TokenRet fromJson = TokenRet.fromJson(token);
            if ("600001".equals(fromJson.getCode())) {
                KPLog.i("kunpansdkk.a", "唤起授权页成功：" + token);
                KPLog.i(KPUIUtil.getActivity().toString());
            }
            // Codes are checked independently, and only 600000 carries a token to send; other
            // codes leave the listener in place for further results.
            if ("600000".equals(fromJson.getCode())) {
                KPLog.i("kunpansdkk.a", "获取token成功");
                LoginManager.loginWithAccessToken(this.manager, fromJson.getToken());
                // Detached after the token is sent so later results cannot trigger a second server
                // login.
                this.manager.authHelper.setAuthListener(null);
            }
        } catch (Exception e) {
            KPLog.i("kunpansdkk.a", "获取token 异常");
            e.printStackTrace();
        }
    }

    public OneKeyTokenListener(LoginManager loginManager) {
        this.manager = loginManager;
    }
}
