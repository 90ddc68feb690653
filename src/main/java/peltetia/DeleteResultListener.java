package peltetia;

import com.kp.combine.sdk.callback.KPDialogListener;

import garravan.SessionManager;

/**
 * The alert after the delete request: its button reports the outcome to the game's delete
 * callback (status 1 deleted, 0 not).
 */
public class DeleteResultListener extends KPDialogListener {
    public final DeleteConfirmDialog dialog;
    public final boolean deleted;

    public DeleteResultListener(DeleteConfirmDialog dialog, boolean deleted) {
        this.dialog = dialog;
        this.deleted = deleted;
    }

    @Override
    public void ok() {
        SessionManager.getInstance().deleteResult(deleted);
    }

    @Override
    public void close() {
        ok();
    }
}
