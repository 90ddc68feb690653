package kpcombines;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * The display cutout of the activity's window (known once the window is attached).
 */
public class NotchUtils {

    public static boolean hasNotch(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /**
     * Height of the cutout at the top in pixels, 0 without one.
     */
    public static int getNotchHeight(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    private static DisplayCutout cutout(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
