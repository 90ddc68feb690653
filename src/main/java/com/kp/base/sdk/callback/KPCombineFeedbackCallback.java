package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombineResponse;

/**
 * Feedback notice callback the session keeps for the game.
 */
public interface KPCombineFeedbackCallback {
    /**
     * Status 1 with the number of unread replies to the player's feedback as data.
     */
    void result(KPCombineResponse response);
}
