/*
 * Handles the server reply to a login attempt. On success it shows a banner with the user's
 * nickname. On failure it restarts the interactive login for the same login type through the
 * shared LoginManager.
 */
package tortetro.core;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.KPUIUtil;

import valredex.ToastBanner;

public final class ApiTokenLoginCallback extends KPHttpResultCallback {
    public final KPELoginType loginType;

    public ApiTokenLoginCallback(KPELoginType loginType) {
        this.loginType = loginType;
    }

    @Override
    public final void result(HttpBaseModel httpBaseModel) {
        super.result(httpBaseModel);
        // A successful reply is cast to KPUserModel to read the nickname.
        if (httpBaseModel.success) {
            ToastBanner.showBannerWithMargin(KPUIUtil.getActivity(), ((KPUserModel) httpBaseModel).nickName + " 登录成功", 0.0f);
            return;
        }
        // A failed reply creates the shared manager if nothing has done so yet, then falls back to
        // a fresh platform login.
        if (LoginManager.instance == null) {
            LoginManager.instance = new LoginManager();
        }
        LoginManager.instance.login(this.loginType);
    }
}
