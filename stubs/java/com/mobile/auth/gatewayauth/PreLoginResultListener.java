// Stand-in for the one-key auth SDK's PreLoginResultListener: the result of accelerateLoginPage.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String info);
}
