package com.kp.sdk.callback;

import com.kp.sdk.response.KPTapAchievementResponse;

/**
 * TapTap achievement results: the TapTap login for achievements and each status update.
 */
public interface KPTapAchievementCallback {
    void onAchievementTapLogin(KPTapAchievementResponse response);

    void onAchievementStatusUpdate(KPTapAchievementResponse response);
}
