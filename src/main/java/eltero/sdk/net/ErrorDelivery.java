/*
 * Runnable reporting a failed request through the callback's onFailure; a null callback makes it
 * do nothing.
 */
package eltero.sdk.net;

//线程，用于失败请求的取值
public final class ErrorDelivery implements Runnable {
    public final ApiClient.ApiCallback callback;

    public ErrorDelivery(ApiClient.ApiCallback callback, Exception e) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if(callback != null){
            callback.onFailure();
        }
    }
}
