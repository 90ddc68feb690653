/*
 * Wraps code, msg and errorMessage in a UiError and passes it to the listener's onError.
 */
package app.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class QqErrorNotifier {
    public static void sendUiError(int code, String msg, String errorMessage, IUiListener listener) {
        listener.onError(new UiError(code, msg, errorMessage));
    }
}
