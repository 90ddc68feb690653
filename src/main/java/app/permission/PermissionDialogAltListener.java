/*
 * Dialog listener whose ok() runs the base handling and then asks the system for every permission
 * in the list with request code 100. The activity's permission result handler must therefore check
 * for that code.
 */
package app.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.kp.sdk.callback.KPDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Requests the listed permissions once the dialog is confirmed.
 */
public final class PermissionDialogAltListener extends KPDialogListener {
    public final Activity activity;
    public final List<String> permissions;

    public PermissionDialogAltListener(Activity activity, ArrayList<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void ok() {
        super.ok();
        ActivityCompat.requestPermissions(activity, permissions.toArray(
                new String[permissions.size()]), 100);
    }
}
