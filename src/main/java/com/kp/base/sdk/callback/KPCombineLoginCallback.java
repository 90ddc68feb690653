package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombineUserResponse;

/**
 * Result of a login; status 1 with the user model on success, 3 when cancelled or expired.
 */
public interface KPCombineLoginCallback {
    void login(KPCombineUserResponse response);
}
