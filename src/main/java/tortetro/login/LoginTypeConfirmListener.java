/*
 * Answers a confirmation dialog for a login type chosen in OneLoginDialog. Cancel shows that
 * dialog again. Ok marks the privacy box as checked, shows its image, shows the dialog and
 * continues the login with the stored type.
 */
package tortetro.login;

import android.view.View;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.constant.KPELoginType;

public final class LoginTypeConfirmListener extends KPDialogListener
{
  public final OneLoginDialog host;
  public final KPELoginType loginType;

  public LoginTypeConfirmListener(OneLoginDialog oneLoginDialog, KPELoginType loginType) {
    this.host = oneLoginDialog;
    this.loginType = loginType;
  }

  @Override
  public final void cancel() {
    super.cancel();
    this.host.show();
  }
  
  @Override
  public final void ok() {
    super.ok();
    
    OneLoginDialog oneLoginDialog = this.host;
    // The flag and the image are set before login is called, so the dialog's state already reads
    // as checked when login runs.
    oneLoginDialog.privacyChecked = true;
    oneLoginDialog.boxImage.setVisibility(View.VISIBLE);
    oneLoginDialog.show();
    
    oneLoginDialog.login(this.loginType);
  }
}
