/*
 * Callback interface that receives the SDK's anti-addiction notices.
 */
package com.kp.sdk.callback;

import com.kp.sdk.response.KPAntiResponse;

/**
 * Anti-addiction notices (status 22, 23 ...).
 */
public interface KPAntiCallback {
    void antiCallback(KPAntiResponse response);
}
