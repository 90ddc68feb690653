package com.kp.combine.sdk.ui.widget;

import android.app.Activity;
import android.widget.Toast;

/**
 * Short notices of the combine side, shown as toasts from any thread.
 */
public final class KPCombineToast {

    public static void show(Activity activity, String msg) {
        toast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * A warning, e.g. a rejected input; it stays longer.
     */
    public static void showWarn(Activity activity, String msg) {
        toast(activity, msg, Toast.LENGTH_LONG);
    }

    private static void toast(final Activity activity, final String msg, final int duration) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, duration).show());
    }
}
