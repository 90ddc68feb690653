/*
 * Sends tracking records to the server. record wraps a type string and a property map into one
 * request map and hands it to the SDK HTTP manager, which ignores the reply. getInstance lazily
 * creates a shared instance, but record is static and does not need it.
 */
package tortetro.core;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;

import java.util.HashMap;
import java.util.Map;

public final class EventRecorder {
    public static EventRecorder instance;

    public static EventRecorder getInstance() {
        if (instance == null) {
            instance = new EventRecorder();
        }
        return instance;
    }

    public static void record(String type, Map paramsMap) {
        try {
            /** 传入 null 时使用空 Map **/
            if (paramsMap == null) {
                paramsMap = new HashMap<>();
            }
            // The request body has two keys: recordType holds the type, and properties holds the
            // caller's map or the empty one.
            HashMap<String, Object> params = new HashMap<>();
            params.put("recordType", type);
            params.put("properties", paramsMap);
            KPHttpMgr.getInstance().recordRequest(params, new KPHttpResultCallback() {
                @Override
                public final void result(HttpBaseModel httpBaseModel) {
                    super.result(httpBaseModel);
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending is printed and swallowed, so callers never
            // see a failure.
            e.printStackTrace();
        }
    }
}
