package com.kp.sdk.model;

/**
 * Analytics events the SDK reports; the constant's name is the event name sent.
 */
public enum KPEvent {
    kpEventStart,
    kpEventLogin,
    kpEventGuideStart,
    kpEventGuideStart2,
    kpEventGuideEnd,
    kpEventSecondRetention,
    kpEventCheckoutInitiated
}
