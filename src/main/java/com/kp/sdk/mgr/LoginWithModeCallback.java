/*
 * Wraps the callback for the login overload that takes an int state. After the base handling it
 * hides the shared KPLoading indicator, then forwards the model to a non-null delegate.
 */
package com.kp.sdk.mgr;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.ui.widget.KPLoading;

class LoginWithModeCallback extends KPHttpResultCallback {

    private final KPHttpResultCallback delegate;

    LoginWithModeCallback( KPHttpResultCallback delegate) {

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
