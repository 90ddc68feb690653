/*
 * Wraps the caller's callback for the feedback-count request. The base handling runs on the
 * result, and then a non-null delegate receives the same model.
 */
package com.kp.sdk.mgr;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;

public class FeedbackNoticeCallback extends KPHttpResultCallback {
    private final KPHttpResultCallback delegate;

    FeedbackNoticeCallback(KPHttpResultCallback delegate) {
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
