package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombineg.ExtendedResult;

/**
 * Owner of a send-code request's reply (SendCodeListener).
 */
public class SendCodeFlow {
    /**
     * Reports a failure with the server's error code and message, both "" when the reply could
     * not be read.
     */
    public static void dispatch(SendCodeFlow owner, KPHttpResultCallback callback, String errorCode, String errorMessage) {
        ExtendedResult result = new ExtendedResult();
        result.errorCode = errorCode;
        result.errorMessage = errorMessage;
        if (callback != null) {
            callback.result(result);
        }
    }
}
