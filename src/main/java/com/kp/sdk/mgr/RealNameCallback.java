/*
 * Wraps the caller's callback for the real-name request. After the base handling it hides the
 * KPLoading indicator that realNameRequest showed, then passes the model to a non-null delegate.
 */
package com.kp.sdk.mgr;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.ui.widget.KPLoading;

public class RealNameCallback extends KPHttpResultCallback {

    private final KPHttpResultCallback delegate;


    public RealNameCallback(KPHttpResultCallback delegate) {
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
