package com.kp.sdk.callback;

/**
 * Button events of the SDK's dialogs. Each method does nothing until a subclass overrides it.
 */
public abstract class KPDialogListener {
    public void ok() {
    }

    public void cancel() {
    }

    public void close() {
    }

    public void msg(int type) {
    }
}
