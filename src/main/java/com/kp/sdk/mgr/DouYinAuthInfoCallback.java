/*
 * Wraps the caller's callback for the Douyin authorization-status request. The base class handles
 * the result first, then the delegate receives it if present.
 */
package com.kp.sdk.mgr;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;

public class DouYinAuthInfoCallback extends KPHttpResultCallback {
    private final KPHttpResultCallback delegate;

    DouYinAuthInfoCallback(KPHttpResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void result(HttpBaseModel baseModel) {
        super.result(baseModel);
        if (delegate != null) {
            delegate.result(baseModel);
        }
    }

}
