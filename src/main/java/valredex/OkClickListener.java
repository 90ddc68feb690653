/*
 * OK-button listener for a MidDialog: calls the dialog's listener ok, if there is one, then
 * detaches the current dialogView.
 */
package valredex;

import android.view.View;
import android.view.ViewGroup;

import com.kp.sdk.callback.KPDialogListener;

public final class OkClickListener implements View.OnClickListener {
    public final MidDialog dialog;

    public OkClickListener(MidDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MidDialog dialog = this.dialog;
        KPDialogListener listener = dialog.listener;
        if (listener != null) {
            listener.ok();
        }
        // A null parent means the view is already detached, so a repeated click only calls ok
        // again.
        ViewGroup parent = (ViewGroup) dialog.dialogView.getParent();
        if (parent != null) {
            parent.removeView(dialog.dialogView);
        }
    }
}
