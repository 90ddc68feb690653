package garravan;

import android.app.Activity;
import android.content.res.Configuration;

import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.response.KPCombinePayResponse;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.ui.widget.KPLoading;
import com.kp.combine.sdk.utils.KPUIUtil;

import kpcombineg.HttpResult;
import kpcombinemodel.BaseResult;

/**
 * One payment at a time: KPCombineSDK.pay sends the order and sets isPaying; the created order
 * opens the channel SDK's pay panel, and its answer (or a failed order) ends the payment.
 */
public class PayMgr {
    public static PayMgr instance;
    public KPCombinePayModel payModel;
    public boolean isPaying;

    /**
     * Reply of the order request: a created order goes on to the channel's pay panel.
     */
    public KPHttpResultCallback orderListener = new KPHttpResultCallback() {
        @Override
        public void result(HttpResult result) {
            super.result(result);
            KPLoading.getInstance().hide();
            KPCombinePayModel model = payModel;
            SdkInitMgr sdkInitMgr = SdkInitMgr.getInstance();
            if (result == null || !result.success || sdkInitMgr.isBaseMissing("pay")) {
                String msg = result instanceof BaseResult && ((BaseResult) result).message != null
                        ? ((BaseResult) result).message : "\u652f\u4ed8\u5931\u8d25-" + (result == null ? "" : result.errorCode);
                payResult(false, model.getProductId(), model.getGameOrderId(), model.getOrderExtra(), msg, 10005);
                return;
            }
            Activity activity = KPUIUtil.getActivity();
            boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            sdkInitMgr.base.pay(activity, model, landscape, new KPCombinePayCallback() {
                @Override
                public void result(KPCombinePayResponse response) {
                    isPaying = false;
                    SessionManager.getInstance().notifyPayResult(response.productId, response.gameOrderId, response.orderExtra,
                            response.isProduction, response.getMsg(), response.getStatus());
                }
            });
        }
    };

    public static PayMgr getInstance() {
        if (instance == null) {
            instance = new PayMgr();
        }
        return instance;
    }

    /**
     * Ends the payment and tells the game: status 1 on success, else the error code.
     */
    public void payResult(boolean success, String productId, String gameOrderId, String orderExtra, String msg, int code) {
        isPaying = false;
        SessionManager.getInstance().notifyPayResult(productId, gameOrderId, orderExtra, 0, msg, success ? 1 : code);
    }
}
