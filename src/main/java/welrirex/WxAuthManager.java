/*
 * Keeps a single WeChat API handle for WeChat login. The first getInstance call builds the
 * manager, and its constructor registers the app ID taken from KPAppData. login either reports
 * that WeChat is missing or sends an authorization request. The activity and callback passed to
 * login are stored in fields, replacing those from any earlier call.
 */
package welrirex;

import android.app.Activity;
import android.content.Context;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.ResUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import valredex.SdkInitializer;

// 微信授权管理
public final class WxAuthManager {
    public Activity activity;

    public static WxAuthManager instance;
    public KPCommonCallback callback;
    public String appId;
    public IWXAPI wxApi;

    /**
     * Synchronized, so concurrent first calls cannot create two managers and register twice.
     */
    public static synchronized WxAuthManager getInstance() {
        if (instance == null) {
            instance = new WxAuthManager();
        }
        return instance;
    }

    /**
     * The constructor registers with WeChat straight away, using SdkInitializer.appContext and
     * KPAppData.wxAppID. Both must be set before the first getInstance call. The app ID is read
     * only once.
     */
    public WxAuthManager() {
        registerApp(SdkInitializer.appContext);
    }


    public final void registerApp(Context context) {
        KPAppData kpAppData = KPAppData.getInstance();
        this.appId = kpAppData.wxAppID;
        this.wxApi = WXAPIFactory.createWXAPI(context, appId);
        this.wxApi.registerApp(appId);
    }

    public final void login(Activity act, KPCommonCallback c) {
        this.activity = act;
        this.callback = c;
        boolean installed = wxApi.isWXAppInstalled();
        // Without WeChat installed, the callback gets success false, no code and the localized
        // install tip, and no request is sent; with a null callback the method simply returns.
        if (!installed) {
            int tipId = ResUtil.getResId(activity, "kp_login_wx_install_tip");
            String tip = activity.getString(tipId);
            if (callback != null) {
                callback.message(false, null, tip);
            }
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for the user's profile, and WeChat returns the fixed
        // state string with its response so the two can be matched.
        req.scope = "snsapi_userinfo";
        req.state = "kp_wx_login";
        wxApi.sendReq(req);
    }


}
