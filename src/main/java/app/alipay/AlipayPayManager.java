/*
 * Turns the result map of a payment run into a yes/no outcome for the registered pay callback. A
 * worker posts message 1 carrying the map to a handler bound to the main looper, so the parsing
 * and the callback run on the main thread. The handler picks out the resultStatus, result and memo
 * entries. Only a resultStatus of exactly 9000 counts as success, and memo is passed on as the
 * message. A null map, as sent after a JSON parse error, leaves status null and so is reported as
 * failure.
 */
package app.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.utils.log.KPLog;

import java.util.Map;
import java.util.Set;

public final class AlipayPayManager {
    public static AlipayPayManager instance;
    public KPCommonCallback payCallback;

    public Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                Map map = (Map) message.obj;
                String status = null;
                String result = null;
                String memo = null;
                if (map != null) {
                    for (String key : (Set<String>) map.keySet()) {
                        if (TextUtils.equals(key, "resultStatus")) {
                            status = (String) map.get(key);
                        } else if (TextUtils.equals(key, "result")) {
                            result = (String) map.get(key);
                        } else if (TextUtils.equals(key, "memo")) {
                            memo = (String) map.get(key);
                        }
                    }
                }
                KPLog.i("KPAlipay", result);
                // result is only logged; the callback receives just the success flag and memo.
                notifyPayFinish(AlipayPayManager.this, TextUtils.equals(status, "9000"), memo);
            }
        }
    };

    /**
     * Only logs when no pay callback is set; the second argument to the callback is always 0L.
     */
    public static void notifyPayFinish(AlipayPayManager manager, boolean success, String message) {
        KPLog.i("payFinish =" + success);
        KPCommonCallback callback = manager.payCallback;
        if (callback != null) {
            callback.message(success, 0L, message);
        }
    }
}
