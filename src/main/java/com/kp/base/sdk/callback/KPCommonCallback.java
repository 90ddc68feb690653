package com.kp.base.sdk.callback;

/**
 * General-purpose callback of the combine side's pages and dialogs; callers override the calls
 * they need, the others do nothing.
 */
public abstract class KPCommonCallback {

    /**
     * A yes/no outcome, e.g. a dialog closed with its OK.
     */
    public void message(boolean result) {
    }

    /**
     * A text outcome, e.g. the callback URL a web page navigated to.
     */
    public void message(String message) {
    }

    /**
     * The page was closed without an outcome.
     */
    public void close() {
    }
}
