/*
 * Once the dialog is confirmed, ok() calls the base handler and then requests all listed
 * permissions under request code 100. The results come back to the activity's
 * onRequestPermissionsResult with that same code.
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
public final class PermissionDialogListener extends KPDialogListener {
    public final Activity activity;
    public final List<String> permissions;

    public PermissionDialogListener(Activity activity, ArrayList<String> permissions) {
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
