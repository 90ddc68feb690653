/*
 * Receives the product lookup result from PayDialog.handleClick or ProductListCallback and, when a
 * product was found, starts the order for the method chosen at click time.
 */
package tortetro.pay;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.constant.KPEPayType;
import com.kp.sdk.model.KPProductModel;

import valredex.ToastBanner;

// 商品详情回调
public final class ProductInfoCallback extends KPCommonCallback {
    public final PayDialog dialog;
    public final KPEPayType payType;

    public ProductInfoCallback(PayDialog dialog, KPEPayType payType) {
        this.dialog = dialog;
        this.payType = payType;
    }

    // 根据支付方式支付
    @Override
    public final void message(boolean success, KPProductModel model) {
        super.message(success, model);
        // paying is cleared before startPay, which sets it again, so startPay's pending-order
        // check passes here.
        dialog.paying = false;
        // Only Alipay and WeChat place an order; any other type does nothing. A null product
        // records a note and shows a banner.
        if (model != null) {
            switch (payType) {
                case Alipay:
                case Wechat:
                    PayDialog.startPay(dialog, payType);
                    break;
                default:
                    break;
            }
        } else {
            dialog.recordMessage("商品信息获取失败，请稍后再试");
            ToastBanner.showBannerWithMargin(dialog.activity, "商品信息获取失败，请稍后再试", 0.0F);
        }
    }
}
