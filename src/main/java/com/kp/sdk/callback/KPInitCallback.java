package com.kp.sdk.callback;

import com.kp.sdk.response.KPResponse;

/**
 * Result of KPSDK.init: status 1 once the game config has loaded.
 */
public interface KPInitCallback {
    void init(KPResponse response);
}
