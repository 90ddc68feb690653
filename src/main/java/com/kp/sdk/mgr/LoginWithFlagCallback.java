/*
 * Wraps the callback for the login overload that takes a showLoading flag. After the base handling
 * it hides the shared KPLoading indicator, then forwards the model to a non-null delegate.
 */
package com.kp.sdk.mgr;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.ui.widget.KPLoading;

class LoginWithFlagCallback extends KPHttpResultCallback {
    private final KPHttpResultCallback delegate;

    LoginWithFlagCallback( KPHttpResultCallback delegate) {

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
