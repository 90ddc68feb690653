/*
 * Turns a WeChat pay response into a banner, a callback and the end of the activity that received
 * it. handlePayResult maps the error code to text and shows that text unless the payment
 * succeeded. It then passes success, the code and the text to the stored callback and finishes the
 * activity with a fade.
 */
package welrirex;

import android.app.Activity;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.utils.log.KPLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import valredex.ToastBanner;

// 微信支付管理
public final class WxPayManager {
    public static WxPayManager instance;
    public IWXAPI wxApi;
    public String appId;
    public final PayReq payReq = new PayReq();
    public String payMessage = "";
    public KPCommonCallback callback;

    public static synchronized WxPayManager getInstance() {
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    public final void handlePayResult(Activity act, BaseResp resp) { // “支付结果返回”
        String finishMessage = "onPayFinish, errCode = " + resp.errCode;
        KPLog.i("resultCode = " + finishMessage);
        int code = resp.errCode;

        String content;
        // These cases follow WeChat's BaseResp.ErrCode values from 0 (OK) to -6 (ban); 0 maps to
        // the marker "1", and any unlisted code maps to "0".
        switch (code) {
            case 0:
                content = "1";
                break;
            case -1:
                content = "ERR_COMM";
                break;
            case -2:
                content = "用户取消";
                break;
            case -3:
                content = "发送失败";
                break;
            case -4:
                content = "授权失败";
                break;
            case -5:
                content = "客户端不支持";
                break;
            case -6:
                content = "ERR_BAN";
                break;
            default:
                content = "0";
                break;
        }

        KPLog.i(
                "welrirex.b",
                "content = ".concat(String.valueOf(content))
        );

        // Only errCode 0 yields "1", so every failure and unknown code shows its text as a banner;
        // for example, -2 shows 用户取消.
        if (!content.equalsIgnoreCase("1")) {
            ToastBanner.showBanner(act, content);
        }

        int c = resp.errCode;
        boolean success = (c == 0);
        int resultCode = c;
        if (callback != null) {
            // The raw errCode goes out as the long code, so -2 gives message(false, -2L, 用户取消).
            // With no callback, the result is only shown and logged.
            callback.message(success, (long) resultCode, content);
        }

        // The activity is finished even when payment fails, and the fade animations replace the
        // default exit transition.
        act.finish();
        act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
