/*
 * Runs after the retry delay and sends verification for the same order again, with attempt raised
 * by one, through the adapter the listener holds.
 */
package com.kp.combine.taptap;

import com.kp.base.sdk.callback.KPDelayCallback;

public class RetryCallback implements KPDelayCallback {
    private final PayVerifyListener listener;

    RetryCallback(PayVerifyListener payVerifyListener) {
        this.listener = payVerifyListener;
    }

    @Override
    public void result() {
        PayVerifyListener l = this.listener;
        l.adapter.requestPayVerify(l.orderId, l.attempt + 1);
    }
}
