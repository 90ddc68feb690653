package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombineAntiResponse;

/**
 * Anti-addiction events for the game, e.g. status 21 (may play), 22, 23 and 25 (dialog closed).
 */
public interface KPCombineAntiCallback {
    void antiCallback(KPCombineAntiResponse response);
}
