package kpcombiner;

import android.view.View;

/**
 * The ok button of the MidDialog: tells its listener ok() and closes the notice.
 */
public class DialogOkListener implements View.OnClickListener {
    public final MidDialog dialog;

    public DialogOkListener(MidDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.remove();
        if (dialog.listener != null) {
            dialog.listener.ok();
        }
    }
}
