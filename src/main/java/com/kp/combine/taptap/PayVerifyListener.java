/*
 * Receives the result of one payment-verification request made by TaptapAdapter.requestPayVerify
 * and hands it back to that adapter. A network error schedules RetryCallback after a delay while
 * attempt is below 3. Otherwise the loading indicator is hidden and the adapter reports success or
 * failure.
 */
package com.kp.combine.taptap;

import com.kp.base.sdk.model.res.KPCombinePayVerifyResModel;
import com.kp.combine.sdk.http.util.KPCombineHttpListener;
import com.kp.combine.sdk.ui.widget.KPLoading;
import com.kp.combine.sdk.utils.KPUIUtil;

public class PayVerifyListener implements KPCombineHttpListener {
    final TaptapAdapter adapter;
    final int attempt;
    final String orderId;

    PayVerifyListener(TaptapAdapter adapter, int attempt, String orderId) {
        this.adapter = adapter;
        this.attempt = attempt;
        this.orderId = orderId;
    }

    @Override
    public void onError(Exception e) {
        // retry verification up to 3 times, 2s apart
        if (attempt < 3) {
            KPUIUtil.delay(2000, new RetryCallback(this));
        } else {
            KPLoading.getInstance().hide();
            adapter.finalPayFail(10005, "平台请求错误");
        }

    }

    @Override
    public void onFinish(Object o) {
        KPLoading.getInstance().hide();
        // The cast relies on the request having been made with KPCombinePayVerifyResModel as its
        // result class, as requestPayVerify does.
        KPCombinePayVerifyResModel resModel = (KPCombinePayVerifyResModel) o;
        if (resModel.success) {
            adapter.handlePaySuccess(resModel.data);
        } else {
            adapter.finalPayFail(resModel.status, resModel.msg);
        }

    }
}
