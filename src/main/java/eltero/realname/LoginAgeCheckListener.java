/*
 * Continues login after a successful real-name check. Closing the success dialog starts the
 * anti-addiction check for minors. It then passes the stored user response to the registered login
 * callback, but only if that user may still play.
 */
package eltero.realname;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.callback.KPLoginCallback;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPUserResponse;
import com.kp.sdk.utils.log.KPLog;

import tortetro.core.AntiAddictionManager;
import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;

// 实名成功后继续登录
public final class LoginAgeCheckListener extends KPDialogListener {
    public final RealNameDialog dialog;

    public LoginAgeCheckListener(RealNameDialog d) {
        super();
        this.dialog = d;
    }

    @Override
    public final void ok() {
        super.ok();
        PageNavigator.getInstance().closeTopView();
        KPAppData kPAppData = KPAppData.getInstance();
        // Age is read here from the global KPAppData user, while the login gate below reads the
        // user held in the last login response.
        if (kPAppData.userModel.ageRange < 18) {
            // Creates the shared manager lazily if none exists yet.
            if (AntiAddictionManager.instance == null) {
                AntiAddictionManager.instance = new AntiAddictionManager();
            }
            AntiAddictionManager.instance.startRealNameCheck();
        }

        CallbackHub hub = CallbackHub.getInstance();

        KPLoginCallback kPLoginCallback = hub.loginCallback;
        if (kPLoginCallback != null) {
            KPUserResponse kPUserResponse = hub.lastUserResponse;
            if (kPUserResponse != null) {
                KPUserModel kPUserModel = kPUserResponse.userModel;
                int ageRangeRep = kPUserModel.ageRange;
                // Adults always pass. A known minor age (0 up to 17) passes only with remaining
                // time: for example, age 16 with remainTime 0 is only logged. Age -1 never passes.
                if (ageRangeRep >= 18 || (ageRangeRep > -1 && kPUserModel.remainTime > 0)) {
                    kPLoginCallback.login(kPUserResponse);

                } else {
                    KPLog.i("未成年，且今天没有剩余可玩的时间。");
                }
            }
        }
    }
}
