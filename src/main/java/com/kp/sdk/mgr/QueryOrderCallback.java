/*
 * Wraps the caller's callback for the order query. After the base handling it hides the KPLoading
 * indicator that queryRequest showed, then forwards the model to a non-null delegate.
 */
package com.kp.sdk.mgr;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.ui.widget.KPLoading;

public class QueryOrderCallback extends KPHttpResultCallback {
    private final KPHttpResultCallback delegate;

    QueryOrderCallback(KPHttpResultCallback delegate) {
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
