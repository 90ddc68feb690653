package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Sorts the permissions that are not granted yet for the SDK's permission flow.
 */
public final class PermissionUtil {
    /**
     * Whether KPSDK.onRequestPermissionsResult follows a denial with the SDK's prompt.
     */
    public static boolean enabled = true;
    /**
     * Set by filterDenied when a permission was denied before, so the request is explained first.
     */
    public static boolean needSettings = false;

    /**
     * Returns the permissions not granted whose rationale state equals deniedBefore: with false the
     * ones never asked for (or denied for good), with true the ones the user denied and that can
     * still be asked for again.
     */
    public static ArrayList<String> filterDenied(Activity activity, boolean deniedBefore, String... permissions) {
        ArrayList<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) == deniedBefore) {
                list.add(permission);
                if (deniedBefore) {
                    needSettings = true;
                }
            }
        }
        return list;
    }
}
