package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombinePrivacyResponse;

/**
 * Result of the privacy page; status 1 when the player agreed.
 */
public interface KPCombinePrivacyCallback {
    void privacyCallback(KPCombinePrivacyResponse response);
}
