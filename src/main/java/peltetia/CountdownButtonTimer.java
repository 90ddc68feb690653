/*
 * Drives the OK button of a DeleteDialog through a countdown. Each tick disables the button and
 * labels it with the seconds left. Finishing re-enables it, restores the plain label and sets the
 * blue background. Both paths write the dialog's countdownFinished flag, which the dialog's click
 * handler reads.
 */
package peltetia;

import android.os.CountDownTimer;
import android.widget.Button;

import com.kp.base.sdk.utils.KPResourceUtil;

public class CountdownButtonTimer extends CountDownTimer {
   public final DeleteDialog dialog;
   public final String text;

   public CountdownButtonTimer(DeleteDialog dialog, long millisInFuture, long countDownInterval, String text) {
      super(millisInFuture, countDownInterval);
      this.dialog = dialog;
      this.text = text;
   }

   @Override
   public void onFinish() {
      DeleteDialog.setCountdownFinished(this.dialog, true);
      this.dialog.okButton.setEnabled(true);
      this.dialog.okButton.setText(this.text);
      int drawableId = KPResourceUtil.getDrawableId(this.dialog.activity, "kp_combine_round_btn_blue_solid");
      this.dialog.okButton.setBackgroundResource(drawableId);
   }

   @Override
   public void onTick(long remaining) {
      this.dialog.okButton.setEnabled(false);
      Button button = this.dialog.okButton;
      StringBuilder label = new StringBuilder();
      label.append(this.text);
      label.append("(");
      // remaining whole seconds, rounded up
      remaining = remaining / 1000L + 1L;
      label.append(remaining);
      label.append("s)");
      button.setText(label.toString());
      DeleteDialog.setCountdownFinished(this.dialog, false);
   }
}
