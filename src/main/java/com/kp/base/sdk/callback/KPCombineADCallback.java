package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.ad.KPCombineAdResponse;

/**
 * Result of a rewarded ad shown through the channel adapter.
 */
public interface KPCombineADCallback {
    void adCallback(KPCombineAdResponse response);
}
