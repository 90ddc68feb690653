package garravan;

import android.app.Activity;

import com.kp.base.sdk.log.KPCombineLog;

import java.util.ArrayList;
import java.util.Stack;

import kpcombiner.AppContextHolder;
import kpcombiner.BaseDialog;

/**
 * Shows the combine side's dialogs over an activity, each on top of the last. dialogStack holds
 * the dialogs on screen, the top one last (dialogStack.peek()). currentDialog and currentParams
 * are only cleared, by ActivityResultMgr.
 */
public class DialogManager {

    public static DialogManager instance;
    /** The game's activity (KPCombineSDK.init); dialogs go on it when no other is named. */
    public Activity activity;
    public Stack<BaseDialog> dialogStack;
    public BaseDialog currentDialog;
    public Object currentParams;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Creates a dialog of the class, hands it params and shows it on top. tag names it for later
     * checks; host is the activity to show it on, else activity, else the top activity.
     */
    public void show(Class<? extends BaseDialog> dialogClass, Object params, String tag, Activity host) {
        final Activity target = host != null ? host : activity != null ? activity : AppContextHolder.getTopActivity();
        if (target == null) {
            KPCombineLog.w("no activity to show " + dialogClass.getSimpleName());
            return;
        }
        final BaseDialog dialog;
        try {
            dialog = dialogClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        dialog.tag = tag == null ? "" : tag;
        dialog.setData(params);
        if (dialogStack == null) {
            dialogStack = new Stack<>();
        }
        dialogStack.push(dialog);
        target.runOnUiThread(() -> dialog.show(target, params));
    }

    public void showDialog(Class<? extends BaseDialog> dialogClass, Object params, String tag, Activity host) {
        show(dialogClass, params, tag, host);
    }

    /**
     * Takes the dialog off the screen and off the stack.
     */
    public void dismiss(BaseDialog dialog) {
        dialog.releaseView(dialog.getView());
        dialog.onDestroy();
        if (dialogStack != null) {
            dialogStack.remove(dialog);
        }
    }

    public void dismissTop() {
        if (dialogStack != null && !dialogStack.isEmpty()) {
            dismiss(dialogStack.peek());
        }
    }

    public void closeTop() {
        dismissTop();
    }

    /**
     * The top dialog is done: it closes and the one beneath, if any, is on top again.
     */
    public void next() {
        dismissTop();
    }

    /**
     * Closes every dialog of the class.
     */
    public void close(Class<? extends BaseDialog> dialogClass) {
        if (dialogStack == null) {
            return;
        }
        for (BaseDialog dialog : new ArrayList<>(dialogStack)) {
            if (dialogClass.isInstance(dialog)) {
                dismiss(dialog);
            }
        }
    }

    public void dismissAll() {
        while (dialogStack != null && !dialogStack.isEmpty()) {
            dismiss(dialogStack.peek());
        }
    }
}
