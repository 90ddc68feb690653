/*
 * Hosts WeChat's payment result. onCreate shows the kp_wx_pay_result layout, found by name at
 * runtime. It then builds an IWXAPI for WxPayManager's appId, stores it on the manager and hands
 * it the launching intent. The SDK then calls onResp, which passes the response and this activity
 * to the manager's handlePayResult.
 */
package com.kp.sdk.third.wechat;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import welrirex.WxPayManager;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WxPayManager payManager = WxPayManager.getInstance();
        setContentView(getResources().getIdentifier("kp_wx_pay_result", "layout", getPackageName()));
        (payManager.wxApi = WXAPIFactory.createWXAPI(this, payManager.appId)).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        WxPayManager.getInstance();
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayManager.getInstance().handlePayResult(this, resp);
    }
}
