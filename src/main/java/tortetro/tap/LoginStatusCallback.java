/*
 * Wraps a KPCommonCallback so that, after the base message handling, every login result's success
 * flag is forwarded to TapAchievementManager's status notification.
 */
package tortetro.tap;

import com.kp.sdk.callback.KPCommonCallback;

import java.util.Map;

/**
 * 登录状态回调
 */
public final class LoginStatusCallback extends KPCommonCallback {

    public final TapAchievementManager owner;

    public LoginStatusCallback(TapAchievementManager owner) {
        this.owner = owner;
    }
    @Override
    public void message(boolean success, Map<String, Object> data, String msg) {
        super.message(success, data, msg);
        owner.notifyAchievementStatus(success);
    }
}
