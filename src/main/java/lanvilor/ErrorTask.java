package lanvilor;

/**
 * Hands a failed connection's exception to HttpHelper's callback on the UI thread.
 */
public class ErrorTask implements Runnable {
    private final HttpHelper.Callback callback;
    private final Exception exception;

    public ErrorTask(HttpHelper.Callback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onError(exception);
        }
    }
}
