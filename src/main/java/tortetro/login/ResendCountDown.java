/*
 * Counts down 60 seconds in one-second ticks for a PhoneLoginDialog, keeping its resend button
 * disabled and labelled with the seconds left, then re-enabling it with the plain text. The
 * dialog's resendButton must be set before start.
 */
package tortetro.login;

import android.os.CountDownTimer;
import android.widget.Button;

/*
 * 重新发验证码 60秒倒计时
 * */
public final class ResendCountDown extends CountDownTimer {

    // 显示文本
    public final String text;
    public final PhoneLoginDialog dialog;

    public ResendCountDown(PhoneLoginDialog dlg, String txt) {
        super(60000L, 1000L);
        this.dialog = dlg;
        this.text = txt;
    }

    @Override
    public void onFinish() {
        // 倒计时完成时调用
        Button button = this.dialog.resendButton;
        button.setEnabled(true);
        button.setText(this.text);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 倒计时周期回调
        Button button = this.dialog.resendButton;
        button.setEnabled(false);
        StringBuilder txt = new StringBuilder().append(this.text).append("(");
        // Seconds are rounded up: 59990 ms left gives 59 + 1 = 60, so the label reads text(60s),
        // and 500 ms gives text(1s).
        button.setText(txt.append((millisUntilFinished / 1000L) + 1L).append("s)").toString());
    }

}
