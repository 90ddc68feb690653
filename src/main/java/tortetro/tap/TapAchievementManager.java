/*
 * Turns a login success flag into a KPTapAchievementResponse and delivers it through the
 * achievement callbacks held in CallbackHub. The login callback stays registered for later calls,
 * while the status-update callback is cleared after one delivery.
 */
package tortetro.tap;

import com.kp.sdk.callback.KPTapAchievementCallback;
import com.kp.sdk.response.KPTapAchievementResponse;

import tortetro.core.CallbackHub;

/**
 * TapTap 成就管理器
 */
public final class TapAchievementManager {
    public static TapAchievementManager instance;


    public static synchronized TapAchievementManager getInstance() {
        if (instance == null) {
            instance = new TapAchievementManager();
        }
        return instance;
    }

    /**
     * 提供给通用回调统一调用
     */
    public static void notifyAchievementStatus(boolean success) {
        CallbackHub callbackHub = CallbackHub.getInstance();
        KPTapAchievementResponse response = new KPTapAchievementResponse();
        // Status is 1 on success and 33 otherwise, passed to the callbacks as is.
        response.setStatus(success ? 1 : 33);
        KPTapAchievementCallback loginCallback = callbackHub.tapAchievementCallback;
        if (loginCallback != null) {
            loginCallback.onAchievementTapLogin(response);
        }
        // 状态更新回调只通知一次
        KPTapAchievementCallback statusCallback = callbackHub.tapAchievementStatusCallback;
        if (statusCallback != null) {
            statusCallback.onAchievementStatusUpdate(response);
            // Clearing it means only the first status after registration reaches this callback.
            callbackHub.tapAchievementStatusCallback = null;
        }
    }
}
