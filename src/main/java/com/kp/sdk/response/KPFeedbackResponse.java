package com.kp.sdk.response;

public class KPFeedbackResponse extends KPResponse {
    /** Number of unread feedback replies. */
    public int count;
}
