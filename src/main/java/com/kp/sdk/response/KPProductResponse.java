/*
 * Adds productList to the inherited status, message and data; it stays null unless set.
 */
package com.kp.sdk.response;

import com.kp.sdk.model.KPProductModel;

import java.util.List;

public class KPProductResponse extends KPResponse {
    public List<KPProductModel> productList;
}
