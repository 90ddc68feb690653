/*
 * Runs as the delayed task from PhoneLoginDialog.setActivity: it focuses the dialog's code field
 * and asks the input method to show the soft keyboard, doing nothing while the field or the
 * activity is still null.
 */
package tortetro.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.kp.sdk.ui.widget.KPCodeEditText;

import app.callback.ActionCallback;

// 打开键盘任务
public final class ShowKeyboardTask implements ActionCallback {

    public final PhoneLoginDialog dialog;

    public ShowKeyboardTask(PhoneLoginDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public void invoke() {
        KPCodeEditText et = dialog.codeInput;
        if (et != null && dialog.activity != null) {
            et.requestFocus();
            InputMethodManager ime = (InputMethodManager) this.dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            ime.showSoftInput(dialog.codeInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
