/*
 * Answers the confirmation prompt shown when leaving the real-name form. Cancel shows the same
 * RealNameDialog again, while ok closes the RealNameDialog through DialogManager and then logs the
 * session out.
 */
package quatevel;

import com.kp.combine.sdk.callback.KPDialogListener;

import garravan.DialogManager;
import garravan.SessionManager;

/**
 * 实名认证监听
 */

public class RealNameListener extends KPDialogListener {
    public final RealNameDialog dialog;

    public RealNameListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void cancel() {
        super.cancel();
        dialog.show();
    }

    @Override
    public void ok() {
        super.ok();
        DialogManager.getInstance().close(RealNameDialog.class);
        SessionManager.getInstance().logout();
    }
}
