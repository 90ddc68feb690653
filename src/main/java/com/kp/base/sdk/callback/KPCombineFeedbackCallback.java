package com.kp.base.sdk.callback;

/**
 * Feedback notice callback the session keeps for the game.
 */
public interface KPCombineFeedbackCallback {
}
