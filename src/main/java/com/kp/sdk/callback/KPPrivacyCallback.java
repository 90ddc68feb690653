package com.kp.sdk.callback;

import com.kp.sdk.response.KPPrivacyResponse;

/**
 * Privacy consent result: status 1 when agreed.
 */
public interface KPPrivacyCallback {
    void privacyCallback(KPPrivacyResponse response);
}
