/*
 * Routes results that reach the host activity back into the SDK. An activity result with status 1
 * under request code 16202 ends the session through SessionManager. Each permission granted under
 * request code 100 is appended to the shared SdkGlobalState.grantedPermissions list.
 * clearActivityState drops DialogManager's current dialog state once the previous activity is
 * gone.
 */
package garravan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.combine.sdk.utils.KPUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kpcombinet.SdkGlobalState;

/**
* 返回结果管理类
*/
public class ActivityResultMgr {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        KPCombineLog.i("hw KPActivityLifeMgr---", "onCreate");
        // 确保实例已创建
        BlacklistManager.getInstance();
        // Only request code 16202 with an extra "status" equal to 1 logs the user out; any other
        // status, a missing extra (read as 0) or null data leaves the session alone.
        if (requestCode == 16202 && data != null) {
            int status = data.getIntExtra("status", 0);
            if (status == 1) {
                SessionManager.getInstance().endSession();
            }
        }
    }

    public static void clearActivityState() {
        DialogManager manager = DialogManager.getInstance();
        manager.dismissAll();
        manager.currentDialog = null;
        manager.currentParams = null;
        // The stack is left null rather than emptied, so readers such as
        // AntiAddictionMgr.handleAntiError must check it for null before peeking.
        manager.dialogStack = null;
        KPCombineLog.i("之前的 activity 销毁了");
    }

    /**
     * 权限申请回调方法
     *
     * @param requestCode requestCode
     * @param permissions 申请的权限列表
     * @param grantResult 授权结果
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        Activity activity = KPUIUtil.getActivity();
        List<String> grantedList = SdkGlobalState.grantedPermissions;
        // Without a current activity the result is ignored and no permission is recorded.
        if (activity == null) {
            return;
        }
        Log.d("a", "requestPermissionsResult requestCode:" + requestCode);
        if (requestCode == 100) {
            Map<String, Integer> permissionStates = new HashMap<>();
            List<String> deniedList = new ArrayList<>();
            // Walks permissions and grantResult in step, so grantResult must be at least as long
            // as permissions or the loop throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < permissions.length; i++) {
                permissionStates.put(permissions[i], grantResult[i]);
                if (grantResult[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permissions[i]);
                } else {
                    grantedList = SdkGlobalState.grantedPermissions;
                    grantedList.add(permissions[i]);
                }
            }
        }
    }
}
