/*
 * Routes a product request result to ConfigManager.handleResult. On success the model is cast to
 * HttpListModel and its list is passed with true; otherwise null is passed with false.
 */
package tortetro.core;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;

import beltalin.HttpListModel;

/**
 * @description Passes the product request result on to the config manager.
 */
public final class ProductResultCallback extends KPHttpResultCallback {
    public final ConfigManager owner;

    public ProductResultCallback(ConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void result(HttpBaseModel model) {
        super.result(model);
        if (model.success) {
            HttpListModel listModel = (HttpListModel) model;
            owner.handleResult(listModel.list, true);
        } else {
            owner.handleResult(null, false);
        }
    }
}
