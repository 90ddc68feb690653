package com.kp.sdk.callback;

import com.kp.sdk.response.KPResponse;

/**
 * Plain status result (logout, role info, delete user, switch account ...).
 */
public interface KPBaseCallback {
    void result(KPResponse response);
}
