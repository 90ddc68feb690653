package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinemodel.ProductListResult;

/**
 * Owner of a product-list request's reply (ProductListCallback).
 */
public class ProductListRequest {
    /**
     * Tells the callback that no product list came.
     */
    public static void notifyFailure(ProductListRequest owner, KPHttpResultCallback callback) {
        if (callback != null) {
            callback.result(new ProductListResult());
        }
    }
}
