package kpcombiner;

import android.view.View;

/**
 * The cancel button of the MidDialog: tells its listener cancel() and closes the notice.
 */
public class DialogCancelListener implements View.OnClickListener {
    public final MidDialog dialog;

    public DialogCancelListener(MidDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.remove();
        if (dialog.listener != null) {
            dialog.listener.cancel();
        }
    }
}
