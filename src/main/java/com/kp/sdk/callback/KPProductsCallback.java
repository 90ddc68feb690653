package com.kp.sdk.callback;

import com.kp.sdk.response.KPProductResponse;

/**
 * Product query result with the product list.
 */
public interface KPProductsCallback {
    void result(KPProductResponse response);
}
