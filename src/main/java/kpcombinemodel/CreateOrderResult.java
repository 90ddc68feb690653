package kpcombinemodel;

import org.json.JSONObject;

/**
 * A created order: its id, its total fee and the reply's whole "data" object.
 */
public class CreateOrderResult extends BaseResult {
    public JSONObject data;
    public String orderId;
    public String totalFee;
}
