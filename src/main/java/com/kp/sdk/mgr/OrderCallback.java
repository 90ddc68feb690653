/*
 * Wraps the caller's callback for orderRequest. After the base handling it hides the KPLoading
 * indicator shown when the order was sent, then forwards to a non-null delegate.
 */
package com.kp.sdk.mgr;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.ui.widget.KPLoading;

class OrderCallback extends KPHttpResultCallback {

    private final KPHttpResultCallback delegate;


    OrderCallback( KPHttpResultCallback delegate) {
        this.delegate = delegate;
    }


    @Override
    public void result(HttpBaseModel baseModel) {
        super.result(baseModel);
        KPLoading.getInstance().hide();
        if (delegate != null) {
            delegate.result(baseModel);
        }
    }
}
