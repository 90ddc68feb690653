// Stand-in for the WeChat SDK's WXAPIFactory and its API object: WeChat counts as installed; sendReq starts
// the app's <package>.wxapi.WXEntryActivity (sign-in: success with a code computed from the app id and the
// device) or <package>.wxapi.WXPayEntryActivity (payment: always unpaid, errCode -1), whose handleIntent
// call hands the answer to the activity's onResp.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import standin.StandIn;

public final class WXAPIFactory {
    private static final String EXTRA_TYPE = "standin_wx_resp";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    /**
     * checkSignature is ignored in this stub, unlike the WeChat SDK, which uses it to choose
     * whether to verify the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub, unlike the WeChat SDK, which checks whether WeChat is
            // installed on the device.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent();
            if (req instanceof SendAuth.Req) {
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.putExtra(EXTRA_TYPE, "auth");
                intent.putExtra("errCode", 0);
                intent.putExtra("code", StandIn.id(context, "wx-code:" + appId));
            } else if (req instanceof PayReq) {
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_TYPE, "pay");
                intent.putExtra("errCode", -1);
            } else {
                return false;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
            BaseResp resp;
            if ("auth".equals(type)) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("code");
                resp = auth;
            } else if ("pay".equals(type)) {
                resp = new BaseResp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra("errCode", -1);
            handler.onResp(resp);
            return true;
        }
    }
}
