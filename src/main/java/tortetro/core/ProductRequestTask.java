/*
 * Each invoke adds one to the ConfigManager's retryCount and joins its pendingKeys into a
 * comma-separated productIds value. It then sends the product request, and ProductResultCallback
 * passes the result back to the same manager.
 */
package tortetro.core;

import app.callback.ActionCallback;

import com.kp.sdk.mgr.KPHttpMgr;

import java.util.HashMap;
import java.util.List;

/**
 * @description Requests the pending products from the server.
 */
public final class ProductRequestTask implements ActionCallback {
    public final ConfigManager owner;

    public ProductRequestTask(ConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void invoke() {
        ConfigManager config = owner;
        config.retryCount++;
        List<String> pendingKeys = config.pendingKeys;
        HashMap<String, Object> params = new HashMap<>();
        // comma-separated list of product ids
        StringBuilder productIds = new StringBuilder();
        for (int i = 0; i < pendingKeys.size(); i++) {
            // For example, keys ["a","b","c"] give "a,b,c", and an empty list sends an empty
            // builder.
            productIds.append(i == 0 ? pendingKeys.get(i) : "," + pendingKeys.get(i));
        }
        params.put("productIds", productIds);
        KPHttpMgr.getInstance().productRequest(params, new ProductResultCallback(config));
    }
}
