/*
 * Handles the answer to a token login started from HistoryLoginPage. On success it shows a banner
 * with the nickname and removes the history page. On failure with status 1 it shows the generic
 * failure banner and keeps the page. Any other status logs out and restarts the SDK login menu
 * through returnToLoginMenu.
 */
package tortetro.login;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.LanguageUtil;

import tortetro.core.PageNavigator;
import valredex.ToastBanner;

public final class HistoryLoginCallback extends KPHttpResultCallback
{
  public final HistoryLoginPage page;
  
  public HistoryLoginCallback(HistoryLoginPage historyLoginPage) {
    this.page = historyLoginPage;
  }

  @Override
  public final void result(HttpBaseModel object) {
    super.result(object);

    if (object.success) {
      String loginSuccessMsg;
      KPUserModel userModel = (KPUserModel)object;
      loginSuccessMsg = userModel.nickName + LanguageUtil.translate("kp_login_success");
      ToastBanner.showBannerWithMargin(this.page.historyActivity, loginSuccessMsg, 0.0F);
      PageNavigator.getInstance().removeViewOfType(HistoryLoginPage.class);
    } else {
      if (object.status != 1) {
        HistoryLoginPage.returnToLoginMenu();
      } else {
        String loginFailMsg = LanguageUtil.translate("kp_login_fail");
        ToastBanner.showBannerWithMargin(this.page.historyActivity, loginFailMsg, 0.0F);
      }
    }
  }
}
