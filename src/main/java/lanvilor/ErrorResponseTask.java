package lanvilor;

import com.kp.combine.sdk.http.util.KPCombineHttpListener;

/**
 * Hands a failed connection's exception to PostRequestTask's listener on the UI thread.
 */
public class ErrorResponseTask implements Runnable {
    private final KPCombineHttpListener listener;
    private final Exception exception;

    public ErrorResponseTask(KPCombineHttpListener listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onError(exception);
        }
    }
}
