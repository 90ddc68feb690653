package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombineResponse;

/**
 * Plain status result: logout, account switch, deletion, bind and the like.
 */
public interface KPCombineBaseCallback {
    void result(KPCombineResponse response);
}
