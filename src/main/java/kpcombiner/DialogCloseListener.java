package kpcombiner;

import android.view.View;

/**
 * The close button of the MidDialog: tells its listener close() and closes the notice.
 */
public class DialogCloseListener implements View.OnClickListener {
    public final MidDialog dialog;

    public DialogCloseListener(MidDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.remove();
        if (dialog.listener != null) {
            dialog.listener.close();
        }
    }
}
