/*
 * Runnable handing a response string to the callback's onResponse; PostRequest also routes its
 * non-200 failure JSON through it. A null callback does nothing.
 */
package eltero.sdk.net;

//线程，用于成功请求的取值
public final class SuccessDelivery implements Runnable {
    public final ApiClient.ApiCallback callback;
    public final String message;

    public SuccessDelivery(ApiClient.ApiCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        if(callback != null){
            callback.onResponse(message);
        }
    }
}
