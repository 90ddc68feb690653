package tortetro.core;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;

import java.util.ArrayList;

import beltalin.HttpListModel;

/**
 * Forwards the response to ConfigManager.handleResult: the list with true on success, and null with false
 * on failure.
 */
public final class ListResultCallback extends KPHttpResultCallback {
    public final ServiceHolder owner;

    @Override
    public final void result(HttpBaseModel httpBaseModel) {
        super.result(httpBaseModel);
        ArrayList list;
        boolean success;
        if (httpBaseModel.success) {
            list = ((HttpListModel) httpBaseModel).list;
            success = true;
        } else {
            list = null;
            success = false;
        }
        ConfigManager.getInstance().handleResult(list, success);
    }

    public ListResultCallback(ServiceHolder owner) {
        this.owner = owner;
    }
}
