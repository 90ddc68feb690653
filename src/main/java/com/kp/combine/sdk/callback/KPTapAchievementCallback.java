package com.kp.combine.sdk.callback;

/**
 * Callback a game passes to the TapTap achievement calls of KPCombineSDK.
 */
public interface KPTapAchievementCallback {
}
