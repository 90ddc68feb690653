package kpcombines;

import android.os.Handler;

/**
 * Runs task every interval ms on handler while running is set (AntiAddictionMgr's play-time
 * countdown); the owner posts the first run and stops it by clearing running.
 */
public class CountdownTimer implements Runnable {
    public final Handler handler;
    public final int interval;
    public final Runnable task;
    public boolean running;

    public CountdownTimer(Handler handler, int interval, Runnable task) {
        this.handler = handler;
        this.interval = interval;
        this.task = task;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        task.run();
        if (running) {
            handler.postDelayed(this, interval);
        }
    }
}
