package lanvilor;

/**
 * Hands a reply body (or the fixed F-100 failure body) to HttpHelper's callback on the UI thread.
 */
public class ResponseTask implements Runnable {
    private final HttpHelper.Callback callback;
    private final String result;

    public ResponseTask(HttpHelper.Callback callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
