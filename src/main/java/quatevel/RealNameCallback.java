package quatevel;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.ui.widget.KPCombineToast;

import garravan.AntiAddictionMgr;
import garravan.DialogManager;
import kpcombineg.HttpResult;
import kpcombines.StringResolver;

/**
 * Reply of the real-name form: on success the form closes and the play-time check starts for the
 * now known age; otherwise a notice, and the form stays for another try.
 */
public class RealNameCallback extends KPHttpResultCallback {
    public final RealNameDialog dialog;

    public RealNameCallback(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void result(HttpResult result) {
        super.result(result);
        if (result != null && result.success) {
            DialogManager.getInstance().close(RealNameDialog.class);
            KPCombineToast.show(dialog.activity, StringResolver.getString("kp_combine_anti_success"));
            AntiAddictionMgr.getInstance().checkTimeLimit();
        } else {
            KPCombineToast.showWarn(dialog.activity, StringResolver.getString("kp_auth_fail"));
        }
    }
}
