package com.kp.base.sdk.callback;

/**
 * Runs once a KPUIUtil.delay has passed, on the main thread.
 */
public interface KPDelayCallback {
    void result();
}
