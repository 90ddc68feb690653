package kpcombinemodel;

import com.kp.base.sdk.model.KPCombineProductModel;

import java.util.List;

/**
 * The game's products as the server lists them.
 */
public class ProductListResult extends BaseResult {
    public List<KPCombineProductModel> products;
}
