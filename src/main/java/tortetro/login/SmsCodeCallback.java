/*
 * Handles the answer to an SMS code request from LoginDialog, clearing the dialog's loggingIn flag
 * first whatever the result. On success, and also on error code E1405 after showing the server's
 * message, it opens PhoneLoginDialog with the phone number and the dialog's closeListener and
 * shows a code-sent banner. Any other failure shows a failure banner.
 */
package tortetro.login;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;

import tortetro.core.PageNavigator;
import valredex.ToastBanner;

public final class SmsCodeCallback extends KPHttpResultCallback
{
  public final LoginDialog owner;
  public final String phoneNumber;
  
  public SmsCodeCallback(LoginDialog loginDialog, String phoneNumber) {
    this.owner = loginDialog;
    this.phoneNumber = phoneNumber;
  }


  @Override
  public final void result(HttpBaseModel object) {
    super.result(object);
    // Cleared before any branch, so the flag resets on success and failure alike.
    this.owner.loggingIn = false;

    if (object.success) {
      //发送成功，跳转到手机登录页面
      LoginDialog loginDialog = this.owner;
      String phoneNumber = this.phoneNumber;

      // PhoneLoginDialog receives its inputs through this map, under the phoneNumber and listener
      // keys.
      HashMap<String, Object> hashMap = new HashMap<String, Object>();
      hashMap.put("phoneNumber", phoneNumber);
      hashMap.put("listener", loginDialog.closeListener);
      PageNavigator.getInstance().showViewWithParams(PhoneLoginDialog.class, hashMap);


      // Banners use the navigator's host activity rather than the owner dialog.
      ToastBanner.showBannerWithMargin(PageNavigator.getInstance().activityHost,
          "验证码发送成功", 0.0F);
    } else {
      KPLog.i(object.toString());
      if ("E1405".equalsIgnoreCase(object.errorCode)) {
        // The server's message is shown first, then the same path as success follows, so two
        // banners appear in turn.
        ToastBanner.showBannerWithMargin(PageNavigator.getInstance().activityHost,
            object.msg, 0.0F);
        //发送成功，跳转到手机登录页面
        LoginDialog loginDialog = this.owner;
        String phoneNumber = this.phoneNumber;

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("phoneNumber", phoneNumber);
        hashMap.put("listener", loginDialog.closeListener);
        PageNavigator.getInstance().showViewWithParams(PhoneLoginDialog.class, hashMap);


        ToastBanner.showBannerWithMargin(PageNavigator.getInstance().activityHost,
            "验证码发送成功", 0.0F);
      } else {
        ToastBanner.showBannerWithMargin(PageNavigator.getInstance().activityHost,
            "获取验证码失败", 0.0F);
      }
    }
  }
}
