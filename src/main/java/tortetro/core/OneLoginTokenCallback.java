/*
 * Handles the reply to a one-login token request: on success a banner shows the user's nickname
 * followed by the translated login-success text; on failure the app data is reset and the
 * one-login dialog is shown again.
 */
package tortetro.core;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.LanguageUtil;

import tortetro.login.OneLoginDialog;
import valredex.ToastBanner;

public final class OneLoginTokenCallback extends KPHttpResultCallback {
    public final SdkBootstrap owner;

    public OneLoginTokenCallback(SdkBootstrap bootstrap) {
        super();
        this.owner = bootstrap;
    }

    @Override
    public final void result(HttpBaseModel response) {
        super.result(response);
        if (response.success) {
            // A successful reply is cast to KPUserModel for its nickname.
            KPUserModel user = (KPUserModel)response;
            ToastBanner.showBannerWithMargin(KPUIUtil.getActivity(), (new StringBuilder(user.nickName)).append(LanguageUtil.translate("kp_login_success")).toString(), 0.0F);
        } else {
            KPAppData.getInstance().resetData();
            KPAppData.getInstance().resetData();
            // Makes sure a StateHolder exists before the dialog is shown.
            if (StateHolder.instance == null) {
                StateHolder.instance = new StateHolder();
            }
            PageNavigator.getInstance().showView(OneLoginDialog.class);
        }
    }
}
