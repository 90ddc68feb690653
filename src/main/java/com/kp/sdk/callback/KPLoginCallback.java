package com.kp.sdk.callback;

import com.kp.sdk.response.KPUserResponse;

/**
 * Login result: status 1 with the user model, 3 when the player cancels.
 */
public interface KPLoginCallback {
    void login(KPUserResponse response);
}
