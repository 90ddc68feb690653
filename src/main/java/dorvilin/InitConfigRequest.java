package dorvilin;

import com.kp.base.sdk.model.ad.KPCombineAdConfigModel;
import com.kp.combine.sdk.callback.KPHttpResultCallback;

import org.json.JSONObject;

import garravan.DialogManager;
import garravan.SdkInitMgr;
import kpcombinemodel.BaseResult;

/**
 * Owner of the game-config request's reply (InitConfigCallback).
 */
public class InitConfigRequest {
    /**
     * Reports a failure: the result holding the server's error code, or a plain failed one when the
     * reply could not be read.
     */
    public static void notifyFailure(InitConfigRequest owner, KPHttpResultCallback callback, BaseResult result) {
        if (callback != null) {
            callback.result(result != null ? result : new BaseResult());
        }
    }

    /**
     * Hands the chosen ad config, when the game config gave one, to the channel adapter's initAd.
     */
    public static void applyAdConfig(InitConfigRequest owner, JSONObject adConfig) {
        SdkInitMgr sdkInitMgr = SdkInitMgr.getInstance();
        if (adConfig != null && !sdkInitMgr.isBaseMissing("initAd")) {
            sdkInitMgr.base.initAd(DialogManager.getInstance().activity, new KPCombineAdConfigModel());
        }
    }
}
