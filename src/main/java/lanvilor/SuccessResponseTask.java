package lanvilor;

import com.google.gson.Gson;
import com.kp.combine.sdk.http.util.KPCombineHttpListener;

/**
 * On the UI thread, parses a reply body into responseClass (Gson, by field name) and hands it to
 * the listener's onFinish; a body that does not parse goes to onError. A null listener hears
 * nothing.
 */
public class SuccessResponseTask implements Runnable {
    private final KPCombineHttpListener listener;
    private final String result;
    private final Class responseClass;

    public SuccessResponseTask(KPCombineHttpListener listener, String result, Class responseClass) {
        this.listener = listener;
        this.result = result;
        this.responseClass = responseClass;
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        Object model;
        try {
            model = new Gson().fromJson(result, responseClass);
        } catch (RuntimeException e) {
            e.printStackTrace();
            listener.onError(e);
            return;
        }
        listener.onFinish(model);
    }
}
