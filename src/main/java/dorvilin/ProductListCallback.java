/*
 * Turns the product-list reply into a ProductListResult whose products list holds one
 * KPCombineProductModel per entry of data.list, in server order. Each model copies the name, type
 * and price strings into several fields, formats a display price by region, and derives integer
 * cents and a micros string from the price. Success goes to the caller's callback; a false success
 * flag, any exception while parsing, or a network error goes to ProductListRequest.notifyFailure.
 */
package dorvilin;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.model.KPCombineProductModel;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPHttpResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kpcombinemodel.ProductListResult;
import kpcombinenet.HttpClient;
import renmetia.ErrorMessageParser;

public class ProductListCallback implements HttpClient.Callback {
    public final ProductListRequest owner;
    public final KPHttpResultCallback callback;

    @Override
    public void onResponse(String res) {
        ProductListResult bean = new ProductListResult();
        // The list is created before parsing, so a success with an empty data.list delivers an
        // empty list rather than null.
        bean.products = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(res);
            boolean success = obj.optBoolean("success", false);
            if (!success) {
                ProductListRequest.notifyFailure(owner, this.callback);
                bean.errorCode = ErrorMessageParser.parse(obj, false);
                return;
            }
            bean.success = success;
            JSONObject dataJson = obj.optJSONObject("data");
            JSONArray list = dataJson.optJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                KPCombineProductModel productModel = new KPCombineProductModel();
                productModel.productId = item.optString("productId");
                productModel.productName = item.optString("name");
                productModel.purchaseType = item.optString("purchaseType");
                productModel.kpPrice = item.optString("price");
                productModel.kpType = item.optString("feeType");
                productModel.title = productModel.productName;
                productModel.name = productModel.productName;
                productModel.priceCurrencyCode = productModel.kpType;
                // The display price uses kpPrice before the empty check below. For example, price
                // 6 shows as 6元 when REGION_CN is true and $6 otherwise.
                productModel.formatterPrice = KPCombineConstantIn.REGION_CN ? (productModel.kpPrice + "元") : ("$" + productModel.kpPrice);
                // An empty price becomes 0, which gives centPrice 0 and priceAmountMicros 0.
                if (KPStrUtil.isEmpty(productModel.kpPrice)) {
                    productModel.kpPrice = "0";
                }

                try {
                    productModel.price = productModel.kpPrice;
                    double price = Double.parseDouble(productModel.kpPrice);
                    // The cents are rounded. For example, "6.5" gives 650 cents, and 650 × 10000
                    // gives priceAmountMicros "6500000"; "1.15" gives 115.
                    productModel.centPrice = Math.round(price * 100);
                    productModel.priceAmountMicros = (productModel.centPrice * 10000) + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bean.products.add(productModel);
            }
            if (this.callback != null) {
                this.callback.result(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ProductListRequest.notifyFailure(owner, this.callback);
        }
    }

    @Override
    public void onError(Exception e) {
        ProductListRequest.notifyFailure(owner, this.callback);
    }

    public ProductListCallback(ProductListRequest owner, KPHttpResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
