/*
 * An ApiCallback whose response and failure handlers both ignore their input and do nothing.
 */
package app.http.response;

import eltero.sdk.net.ApiClient.ApiCallback;

public final class NoOpResultCallback implements ApiCallback {
    @Override
    public void onResponse(String resultString) {
    }

    @Override
    public void onFailure() {
    }
}
