package com.kp.combine.sdk.callback;

/**
 * Product list callback the session keeps for KPCombineSDK.products.
 */
public interface KPCombineProductsCallback {
}
