/*
 * Close-button listener for MidDialog; a click only calls getClass, so nothing visible happens.
 */
package valredex;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final MidDialog dialog;

    public CloseClickListener(MidDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.getClass();
    }
}
