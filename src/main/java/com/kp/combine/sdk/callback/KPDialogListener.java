package com.kp.combine.sdk.callback;

/**
 * Button events of the combine side's dialogs; listeners override the ones they need, the others
 * do nothing.
 */
public abstract class KPDialogListener {

    public void ok() {
    }

    public void cancel() {
    }

    public void close() {
    }

    /**
     * A further action of the dialog, e.g. switch account; eventId tells which.
     */
    public void msg(int eventId) {
    }
}
