package tortetro.tap;

import com.kp.sdk.callback.KPCommonCallback;

/**
 * 登录状态回调
 */
public final class LoginStatusCallback extends KPCommonCallback {

    public final TapAchievementManager owner;

    public LoginStatusCallback(TapAchievementManager owner) {
        this.owner = owner;
    }
    @Override
    public void message(boolean success) {
        super.message(success);
        if (success) {
            owner.notifyAchievementStatus(true);
        } else {
            owner.notifyAchievementStatus(false);
        }
    }
}
