package com.kp.sdk.callback;

import com.kp.sdk.response.KPFeedbackResponse;

/**
 * Feedback notice result with the unread count.
 */
public interface KPFeedbackCallback {
    void result(KPFeedbackResponse response);
}
