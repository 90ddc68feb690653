/*
 * Runnable that calls callback.ok on each run and, while running is true, reposts itself on the
 * handler after delayMillis, forming a repeating poll. The caller must set running and make the
 * first post. Clearing running stops the loop once the next run finishes.
 */
package com.kp.sdk.utils;

import android.os.Handler;

import com.kp.sdk.callback.KPCommonCallback;

public final class PollingRunnable implements Runnable {

    public int delayMillis = 5000;
    public final Handler handler;
    public final KPCommonCallback callback;
    public boolean running = false;

    public PollingRunnable(Handler handler, int delayMillis, KPCommonCallback callback) {
        this.handler = handler;
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.ok();
        }
        if (running) {
            handler.postDelayed(this, delayMillis);
        }
    }
}
