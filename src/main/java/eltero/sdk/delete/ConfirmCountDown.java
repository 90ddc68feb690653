/*
 * Drives the 15-second confirm countdown for DeleteDialog. Each tick disables the dialog's
 * okButton and clears its okEnabled flag. onFinish re-enables the button, restores its title and
 * applies the blue background. DeleteDialog reads okEnabled to ignore early taps.
 */
package eltero.sdk.delete;

import android.os.CountDownTimer;

import com.kp.sdk.utils.ResUtil;

/**
 * 注销确认按钮的倒计时，结束前按钮不可点击，并显示剩余秒数。
 */
public final class ConfirmCountDown extends CountDownTimer {
    public final String okTitle;
    public final DeleteDialog dialog;

    public ConfirmCountDown(DeleteDialog dialog, long millisInFuture, String okTitle) {
        // Ticks once per second. The dialog's okButton and hostActivity must already be set before
        // start.
        super(millisInFuture, 1000);
        this.dialog = dialog;
        this.okTitle = okTitle;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        dialog.okButton.setEnabled(false);
        // Seconds are rounded up. For example, 14999 ms left gives 14999/1000 + 1 = 15, shown as
        // "(15s)", and 999 ms shows "(1s)".
        dialog.okButton.setText(okTitle + "(" + ((millisUntilFinished / 1000) + 1) + "s)");

        // DeleteDialog.handleClick checks this flag, not the button's enabled state, to decide
        // whether OK may proceed.
        dialog.okEnabled = false;
    }

    @Override
    public final void onFinish() {
        // The flag is set before the button changes, so a tap handled right after finish is
        // already accepted.
        dialog.okEnabled = true;
        // 倒计时结束，按钮恢复可点击
        dialog.okButton.setEnabled(true);
        dialog.okButton.setText(okTitle);
        // The drawable is looked up by name through the host activity, so hostActivity must still
        // be set when the timer ends.
        int okBtnResId = ResUtil.getDrawableId(dialog.hostActivity, "kp_round_btn_blue_solid");
        dialog.okButton.setBackgroundResource(okBtnResId);
    }
}
