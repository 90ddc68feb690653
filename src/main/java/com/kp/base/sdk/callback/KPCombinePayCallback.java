package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombinePayResponse;

/**
 * Result of a payment, with the order ids it concerns.
 */
public interface KPCombinePayCallback {
    void result(KPCombinePayResponse response);
}
