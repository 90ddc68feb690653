/*
 * Wraps the caller's callback for game-record creation. Each result runs the base handling first
 * and then goes to the delegate if one exists.
 */
package com.kp.sdk.mgr;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;

public class RecordCreateCallback extends KPHttpResultCallback {
    private final KPHttpResultCallback delegate;

    RecordCreateCallback(KPHttpResultCallback delegate) {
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
