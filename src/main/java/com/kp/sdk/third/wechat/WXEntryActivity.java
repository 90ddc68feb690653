/*
 * Receives WeChat's login result and hands it to the callback held by WxAuthManager. onCreate
 * builds an IWXAPI for the manager's appId, stores it back on the manager, and passes the
 * launching intent to it. The SDK then calls onResp or onReq on this activity. onResp turns the
 * response code into a success flag, an optional map and a message for the callback, then finishes
 * the activity.
 */
package com.kp.sdk.third.wechat;

import android.app.Activity;
import android.os.Bundle;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.utils.log.KPLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import welrirex.WxAuthManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WxAuthManager authManager = WxAuthManager.getInstance();
        // The new IWXAPI is kept on the manager; false is the SDK's checkSignature argument.
        IWXAPI wxApi = authManager.wxApi = WXAPIFactory.createWXAPI(this, authManager.appId, false);
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        WxAuthManager authManager = WxAuthManager.getInstance();
        KPLog.i("welrirex.a", "错误码 : " + resp.errCode);
        int errCode = resp.errCode;
        HashMap<String, Object> map = null;
        boolean success = false;
        KPCommonCallback callback;
        // -4 is the SDK's auth-denied code and -2 its user-cancel code. With 0 as success, every
        // other code is reported as a plain failure, and failures pass a null map.
        if (errCode == -4) {
            callback = authManager.callback;
            if (callback != null) {
                callback.message(success, map, "授权被拒绝");
            }
        } else if (errCode == -2) {
            callback = authManager.callback;
            if (callback != null) {
                callback.message(success, map, "用户取消");
            }
        } else if (errCode == 0) {
            // Only a success response is cast to SendAuth.Resp; the callback then gets a map of
            // the form {code=<auth code>}.
            String code = ((SendAuth.Resp) resp).code;
            KPLog.i("welrirex.a", "code received");
            map = new HashMap<>();
            map.put("code", code);
            success = true;
            callback = authManager.callback;
            if (callback != null) {
                callback.message(success, map, "授权成功");
            }
        } else {
            callback = authManager.callback;
            if (callback != null) {
                callback.message(success, map, "授权失败");
            }
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        WxAuthManager.getInstance();
    }
}
