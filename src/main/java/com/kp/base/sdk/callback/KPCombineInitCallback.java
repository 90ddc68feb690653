package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombineResponse;

/**
 * Result of the SDK's init; status 1 is success.
 */
public interface KPCombineInitCallback {
    void init(KPCombineResponse response);
}
