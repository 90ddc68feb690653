package com.kp.sdk.callback;

import com.kp.sdk.http.model.HttpBaseModel;

/**
 * Receives the parsed reply of a KPHttpMgr request, or a model with success false on failure.
 */
public abstract class KPHttpResultCallback {
    public void result(HttpBaseModel model) {
    }
}
