/*
 * Handles a login request made for SdkBootstrap. On success it shows a banner with the user's
 * nickname followed by the translated success text. On failure it clears session data, then opens
 * the history login page if saved accounts exist or restarts SDK initialisation otherwise.
 */
package tortetro.core;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.LanguageUtil;

import tortetro.login.HistoryLoginPage;
import valredex.ToastBanner;

public final class LoginResultCallback extends KPHttpResultCallback {
    public final SdkBootstrap owner;

    public LoginResultCallback(SdkBootstrap bootstrap) {
        super();
        this.owner = bootstrap;
    }

    @Override
    public final void result(HttpBaseModel response) {
        super.result(response);
        if (response.success) {
            KPUserModel user = (KPUserModel)response;
            ToastBanner.showBannerWithMargin(KPUIUtil.getActivity(),
                    (new StringBuilder(user.nickName)).
                            append(LanguageUtil.translate("kp_login_success")).toString(), 0.0F);
        } else {
            KPAppData.getInstance().resetData();
            // The size is read after resetData: with one or more saved accounts the history page
            // opens, and with none initSdk runs again.
            if (KPAppData.getInstance().userHistoryList.size() > 0) {
                PageNavigator.getInstance().showView(HistoryLoginPage.class);
            } else {
                SdkBootstrap.initSdk();
            }
        }
    }
}
