package com.kp.sdk.callback;

import com.kp.sdk.response.KPReviewResponse;

/**
 * Review dialog result with the chosen index.
 */
public interface KPReviewCallback {
    void result(KPReviewResponse response);
}
