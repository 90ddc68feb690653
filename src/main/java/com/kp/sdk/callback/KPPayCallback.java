package com.kp.sdk.callback;

import com.kp.sdk.response.KPPayResponse;

/**
 * Pay result: status 1 when paid, 10003 when the panel is closed.
 */
public interface KPPayCallback {
    void result(KPPayResponse response);
}
