/*
 * Handles the backend reply to a resend-code request from PhoneLoginDialog. On success it shows a
 * banner and replaces the dialog's countdown with a fresh 60-second ResendCountDown, which
 * disables the resend button again; on failure it only shows a banner. Banners use PageNavigator's
 * activityHost rather than the dialog's activity.
 */
package tortetro.login;

import android.app.Activity;
import android.os.CountDownTimer;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.utils.ResUtil;

import tortetro.core.PageNavigator;
import valredex.ToastBanner;

/*
 * 短信发送结果回调
 *
 * */
public final class SmsSendCallback extends KPHttpResultCallback {

    public final PhoneLoginDialog dialog;

    public SmsSendCallback(PhoneLoginDialog dlg) {
        super();
        this.dialog = dlg;
    }

    @Override
    public void result(HttpBaseModel baseModel) {
        super.result(baseModel);

        if (baseModel.success) {
            ToastBanner.showBannerWithMargin(PageNavigator.getInstance().activityHost, "验证码发送成功", 0.0F);

            // 重新倒计时
            CountDownTimer timer = this.dialog.countDownTimer;
            if (timer != null) {
                timer.cancel();
                this.dialog.countDownTimer = null;
            }
            Activity activity = this.dialog.activity;
            String resendText = activity.getString(ResUtil.getStringId(activity, "kp_login_phone_resend"));
            this.dialog.countDownTimer = new ResendCountDown(this.dialog, resendText);
            this.dialog.countDownTimer.start();
        } else {
            ToastBanner.showBannerWithMargin(PageNavigator.getInstance().activityHost, "获取验证码失败", 0.0F);
        }
    }

}
