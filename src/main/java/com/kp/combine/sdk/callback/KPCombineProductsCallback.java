package com.kp.combine.sdk.callback;

import com.kp.base.sdk.response.KPCombineResponse;

/**
 * Product list callback the session keeps for KPCombineSDK.products.
 */
public interface KPCombineProductsCallback {
    /**
     * Status 1 with the products (List of KPCombineProductModel) as data, 0 when the query failed.
     */
    void result(KPCombineResponse response);
}
