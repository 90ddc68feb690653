/*
 * On message(), delivers the product list to CallbackHub.productsCallback and then clears that
 * callback, so a second call sends nothing.
 */
package tortetro.core;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.response.KPProductResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Delivers the loaded product list to the registered products callback.
 */
public final class ProductListCallback extends KPCommonCallback {
    public final List products;

    public ProductListCallback(ArrayList products) {
        this.products = products;
    }

    @Override
    public void message(boolean isOk) {
        super.message(isOk);
        CallbackHub callbackHub = CallbackHub.getInstance();
        List productList = products;
        if (callbackHub.productsCallback != null) {
            // A null list is replaced by an empty one. Status is 1 when the list has items and 0
            // when it is empty or was null.
            if (productList == null) {
                productList = new ArrayList();
            }
            KPProductResponse res = new KPProductResponse();
            res.productList = productList;
            res.setStatus(productList.size() > 0 ? 1 : 0);
            callbackHub.productsCallback.result(res);
            callbackHub.productsCallback = null;
        }
    }
}
