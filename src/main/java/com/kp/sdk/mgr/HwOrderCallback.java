/*
 * Wraps the caller's callback for orderRequestHw. Each result runs the base handling and is then
 * passed to the delegate when one was supplied.
 */
package com.kp.sdk.mgr;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;

class HwOrderCallback extends KPHttpResultCallback {
    private final KPHttpResultCallback delegate;

    HwOrderCallback(KPHttpResultCallback delegate) {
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
