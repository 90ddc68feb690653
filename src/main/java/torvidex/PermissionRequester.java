/*
 * Requests the permissions listed on PermissionPage once that page has closed. It splits them with
 * PermissionUtil.filterDenied into two groups and requests the first group directly. When the
 * first group is empty it either shows a settings dialog or requests the second group, and both
 * requests use request code 100.
 */
package torvidex;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import app.callback.ActionCallback;
import app.permission.PermissionDialogAltListener;
import app.permission.PermissionUtil;

import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;

import valredex.DialogHelper;

public final class PermissionRequester implements ActionCallback {
    public final PermissionPage owner;

    @Override // app.callback.ActionCallback
    public final void invoke() {
        KPLog.i("TAG", "" + Thread.currentThread());
        PermissionPage permissionPage = owner;
        permissionPage.getClass();
        ArrayList arrayList = new ArrayList();
        // Collects each model's permission string in list order.
        for (int i = 0; i < permissionPage.permissionList.size(); i++) {
            arrayList.add(permissionPage.permissionList.get(i).getPermission());
        }
        // Uses KPUIUtil's current activity, not the page's hostActivity.
        Activity activity = KPUIUtil.getActivity();
        String[] strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
        // needSettings is reset before the two filterDenied calls and read after them.
        PermissionUtil.needSettings = false;
        ArrayList<String> neverAsked = PermissionUtil.filterDenied(activity, false, strArr);
        ArrayList<String> deniedBefore = PermissionUtil.filterDenied(activity, true, strArr);
        // A null from either call ends the request with nothing shown.
        if (neverAsked == null || deniedBefore == null) {
            return;
        }
        // The first group takes precedence; the second is handled only when the first is empty.
        if (neverAsked.size() > 0) {
            ActivityCompat.requestPermissions(activity, neverAsked.toArray(new String[neverAsked.size()]), 100);
        } else if (deniedBefore.size() > 0) {
            if (PermissionUtil.needSettings) {
                String string = activity.getString(activity.getResources().getIdentifier("kp_permission_msg", "string", activity.getPackageName()));
                // The dialog gets the second group's list, and no request is made on this path.
                DialogHelper.getInstance().showTitleDialog(activity, string, new PermissionDialogAltListener(activity, deniedBefore));
                return;
            }
            ActivityCompat.requestPermissions(activity, deniedBefore.toArray(new String[deniedBefore.size()]), 100);
        }
    }

    public PermissionRequester(PermissionPage permissionPage) {
        this.owner = permissionPage;
    }
}
