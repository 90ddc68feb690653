package com.kp.combine.sdk.callback;

import kpcombineg.HttpResult;

/**
 * Parsed result of one combine-side server request. Callers call super.result first and then
 * handle the result; the base handling does nothing.
 */
public abstract class KPHttpResultCallback {

    public void result(HttpResult result) {
    }
}
