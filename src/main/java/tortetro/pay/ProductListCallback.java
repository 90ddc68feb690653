/*
 * Handles the product list reply by adding each product not yet in KPAppData.cnProducts, then
 * looks up the dialog's product there and passes it to the callback, which ends in
 * ProductInfoCallback.
 */
package tortetro.pay;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPProductModel;
import com.kp.sdk.ui.widget.KPLoading;

import java.util.Map;

import beltalin.HttpListModel;

// 商品列表回调
public final class ProductListCallback extends KPHttpResultCallback {
    public final PayDialog dialog;
    public final KPCommonCallback callback;

    public ProductListCallback(PayDialog dialog, ProductInfoCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void result(HttpBaseModel httpBaseModel) {
        super.result(httpBaseModel);
        // A failed reply caches nothing, but the lookup below still runs, so a product cached
        // earlier can still be used.
        if (httpBaseModel.success) {
            HttpListModel listModel = (HttpListModel) httpBaseModel;
            for (int i = 0; i < listModel.list.size(); i++) {
                KPProductModel productModel = (KPProductModel) listModel.list.get(i);
                Map<String, KPProductModel> productModelMap = KPAppData.getInstance().cnProducts;
                // An existing entry is kept, so a productId that appears twice keeps its first
                // model.
                if (!productModelMap.containsKey(productModel.productId)) {
                    productModelMap.put(productModel.productId, productModel);
                }
            }
        }
        if (callback != null) {
            Map<String, KPProductModel> productModelMap = KPAppData.getInstance().cnProducts;
            // On a miss the callback gets false with a null product, and the loading indicator is
            // hidden.
            if (productModelMap.containsKey(dialog.payModel.getProductId())) {
                callback.message(true, productModelMap.get(dialog.payModel.getProductId()));
            } else {
                callback.message(false, (KPProductModel) null);
                KPLoading.getInstance().hide();
            }
        }
    }
}
