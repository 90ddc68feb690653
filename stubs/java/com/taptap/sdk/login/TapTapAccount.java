// Stand-in for the TapTap SDK's TapTapAccount: the signed-in account, holding its AccessToken.
package com.taptap.sdk.login;

public class TapTapAccount {
    private final AccessToken accessToken;

    TapTapAccount(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
