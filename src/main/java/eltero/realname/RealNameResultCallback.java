/*
 * Receives the server's answer to the real-name request made by RealNameDialog. On success it
 * hides the form and shows a success dialog whose LoginAgeCheckListener continues the login. On
 * failure it shows a banner and leaves the form open for another try.
 */
package eltero.realname;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.utils.ResUtil;

import valredex.DialogHelper;
import valredex.ToastBanner;

// 实名认证结果回调
public final class RealNameResultCallback extends KPHttpResultCallback {
    public final RealNameDialog dialog;

    public RealNameResultCallback(RealNameDialog d) {
        super();
        this.dialog = d;
    }

    @Override
    public final void result(HttpBaseModel model) {
        super.result(model);
        if (model.success) {
            // “已实名。”
            this.dialog.hide();
            // 弹窗提示
            RealNameDialog realNameDialog = this.dialog;
            int antiSuccessId = ResUtil.getResId(realNameDialog.activity, "kp_anti_success");
            int okTitleId = ResUtil.getResId(realNameDialog.activity, "kp_ok_title");
            String antiSuccessTx = realNameDialog.hostActivity.getString(antiSuccessId);
            String okTitleTx = realNameDialog.hostActivity.getString(okTitleId);
            // The title and cancel text are passed empty, and LoginAgeCheckListener handles the
            // button press.
            DialogHelper.getInstance().showDialogWithButtons(realNameDialog.hostActivity, "", antiSuccessTx, okTitleTx, "", new LoginAgeCheckListener(realNameDialog), 1);
        } else {
            // 弹窗提示
            ToastBanner.showBannerWithMargin(this.dialog.hostActivity, "实名认证失败", 0f);
        }

    }
}
