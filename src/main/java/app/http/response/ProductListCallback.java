/*
 * Builds the product catalogue for the caller from a list reply. Each entry of "data.list" becomes
 * a KPProductModel: its name, title and description copy the product name, and its token copies
 * the product id. Its formatted price puts a currency symbol before the raw price, and the price
 * is also turned into cents and micros. A failure flag, a parse error, a missing object or a
 * transport failure each give the caller a plain HttpBaseModel with success false.
 */
package app.http.response;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.model.KPProductModel;

import eltero.sdk.net.ApiClient.ApiCallback;
import app.login.ErrorCodeHandler;
import beltalin.HttpListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the product list into KPProductModel entries; the ProductListOwner owner is stored but not
 * read here.
 */
public final class ProductListCallback implements ApiCallback {
    public final ProductListOwner owner;
    public final KPHttpResultCallback callback;
    public ProductListCallback(final ProductListOwner owner, final com.kp.sdk.mgr.ProductListCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onResponse(String resultString) {
        HttpListModel result = new HttpListModel();
        // The list is created before parsing, so a successful reply with an empty array delivers
        // an empty, non-null list.
        result.list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            boolean success = jsonObject.optBoolean("success", false);
            if (!success) {
                HttpBaseModel failure = new HttpBaseModel();
                failure.success = false;
                if (callback != null) {
                    callback.result(failure);
                }
                result.errorCode = ErrorCodeHandler.checkErrorCode(jsonObject, false);
                return;
            }
            result.success = success;
            // optJSONObject and optJSONArray return null when the key is missing; the next
            // dereference then throws, and the outer catch of Exception reports a failure.
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray array = data.optJSONArray("list");
            // An entry that is not an object makes getJSONObject throw, so the whole list is
            // dropped and a failure is reported instead.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                KPProductModel model = new KPProductModel();
                model.productId = item.optString("productId");
                model.productName = item.optString("name");
                model.purchaseType = item.optString("purchaseType");
                model.kpPrice = item.optString("price");
                model.kpType = item.optString("feeType");
                String symbol = "";
                // Only CNY and USD get a symbol; any other fee type leaves the formatted price as
                // the bare number, e.g. "EUR" with price "4.99" gives "4.99".
                if (model.kpType.equals("CNY")) {
                    symbol = "\uffe5";
                } else if (model.kpType.equals("USD")) {
                    symbol = "$";
                }

                model.name = model.productName;
                model.title = model.name;

                model.priceCurrencyCode = model.kpType;
                model.formatterPrice = "" + symbol + model.kpPrice;

                // A price that is not a number makes parseDouble throw; the inner catch keeps the
                // product in the list with price set but centPrice and priceAmountMicros not
                // assigned.
                try {
                    model.price = model.kpPrice;
                    // The price is in major units: 12.5 becomes 1250 cents and priceAmountMicros
                    // "12500000"; the cents are rounded, so 1.15 gives 115.
                    Double price = Double.parseDouble(model.price) * 100;
                    model.centPrice = Math.round(price);
                    model.priceAmountMicros = "" + model.centPrice * 10000L;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                model.productDescription = model.productName;
                model.skuDetailsToken = model.productId;
                result.list.add(model);
            }
            if (callback != null) {
                callback.result(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HttpBaseModel failure = new HttpBaseModel();
            failure.success = false;
            if (callback != null) {
                callback.result(failure);
            }
        }
    }

    @Override
    public void onFailure() {
        HttpBaseModel failure = new HttpBaseModel();
        failure.success = false;
        if (callback != null) {
            callback.result(failure);
        }
    }
}
