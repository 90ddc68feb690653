package kpcombineruntime;

import android.app.Activity;

import com.kp.combine.sdk.callback.KPDialogListener;

import kpcombiner.DialogHelper;

/**
 * The dialogs KPCombineSDK.showDialog opens: the combine side's alert (kpcombiner.DialogHelper).
 */
public class AlertMgr {
    public static AlertMgr instance;

    public static AlertMgr getInstance() {
        if (instance == null) {
            instance = new AlertMgr();
        }
        return instance;
    }

    /**
     * dialogType is the game's dialog kind (the combine side has one look for all); titleType 0
     * shows the title. The alert is built on the activity's UI thread.
     */
    public void show(int dialogType, final Activity activity, final String title, final String content, final String okText,
                     final String cancelText, final KPDialogListener listener, final int titleType) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> DialogHelper.getInstance().show(activity, title, content, okText, cancelText, listener, titleType));
    }
}
