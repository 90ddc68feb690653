/*
 * Ends a logout request by running the base result handling and then hiding the shared KPLoading
 * indicator. Nothing is forwarded.
 */
package com.kp.sdk.mgr;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.ui.widget.KPLoading;

class LogoutCallback extends KPHttpResultCallback {


    @Override
    public void result(HttpBaseModel baseModel) {
        super.result(baseModel);
        KPLoading.getInstance().hide();
    }
}
