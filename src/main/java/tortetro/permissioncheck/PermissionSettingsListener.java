package tortetro.permissioncheck;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.kp.sdk.callback.KPDialogListener;

/**
 * Opens the app's system settings page once the permission dialog is confirmed, for permissions
 * that can no longer be requested.
 */
public final class PermissionSettingsListener extends KPDialogListener {
    public final Activity activity;

    public PermissionSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void ok() {
        super.ok();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
