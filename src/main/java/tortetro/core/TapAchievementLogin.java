/*
 * Starts a TapTap sign-in for achievements only when the current user logged in through TapTap and
 * the Tap client settings are present. If the checks fail, it reports false through
 * TapAchievementManager and returns. Otherwise it registers a LoginStatusCallback for the
 * achievement manager on TapLoginHelper and makes sure the Tap manager exists. It then calls
 * loginWithScopes with the public_profile scope on PageNavigator's current activity, and a
 * TapLoginCallback holding the same helper receives the result.
 */
package tortetro.core;

import android.app.Activity;

import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;
import com.taptap.sdk.login.TapTapLogin;

import eltero.sdk.config.SdkConfigFlags;
import tortetro.tap.LoginStatusCallback;
import tortetro.tap.TapAchievementManager;
import tortetro.tap.TapLoginCallback;
import tortetro.tap.TapLoginHelper;

/**
 * @description TapTap login used for TapTap achievements.
 */
public final class TapAchievementLogin {
    public static TapAchievementLogin instance;

    /**
     * @description Lazily created singleton.
     */
    public static TapAchievementLogin getInstance() {
        if (instance == null) {
            instance = new TapAchievementLogin();
        }
        return instance;
    }

    public static void loginTapTap() {
        TapAchievementManager manager = TapAchievementManager.getInstance();

        // Achievements need the feature switch, a TapTap user and the Tap client settings
        boolean achievementEnabled = SdkConfigFlags.promptEnabled
                && KPAppData.getInstance().useTapAchievement
                && KPAppData.getInstance().userModel != null
                && KPAppData.getInstance().userModel.loginType == KPELoginType.TapTap
                && !KPStrUtil.isEmpty(KPAppData.getInstance().tapClientId)
                && !KPStrUtil.isEmpty(KPAppData.getInstance().tapServerUrl)
                && !KPStrUtil.isEmpty(KPAppData.getInstance().tapClientId);
        if (!achievementEnabled) {
            TapAchievementManager.notifyAchievementStatus(false);
            return;
        }

        boolean tapTapUser = KPAppData.getInstance().userModel != null
                && KPAppData.getInstance().userModel.loginType == KPELoginType.TapTap;
        if (!tapTapUser) {
            TapAchievementManager.notifyAchievementStatus(false);
            return;
        }

        // The activity is taken from PageNavigator and must be set before this runs.
        Activity activity = PageNavigator.getInstance().activity;
        TapLoginHelper.getInstance();
        // Set before the login call so that it is in place when the TapLoginCallback reports.
        TapLoginHelper.getInstance().callback = new LoginStatusCallback(manager);
        TapLoginHelper.ensureTapManager();
        TapTapLogin.loginWithScopes(activity, new String[]{"public_profile"}, new TapLoginCallback(TapLoginHelper.getInstance()));
    }
}
