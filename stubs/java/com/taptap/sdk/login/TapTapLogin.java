// Stand-in for the TapTap SDK's TapTapLogin: a login always succeeds, later on the main thread, with an
// account whose token is computed from the client id given to TapTapSdk.init and the device.
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import standin.StandIn;

public final class TapTapLogin {
    private static TapTapAccount currentAccount;

    public static void loginWithScopes(final Activity activity, String[] scopes, final TapTapCallback callback) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                String clientId = TapTapSdk.options != null ? TapTapSdk.options.clientId : "";
                String kid = StandIn.id(activity, "taptap-kid:" + clientId);
                currentAccount = new TapTapAccount(new AccessToken(kid, StandIn.hash("taptap-mac:" + kid)));
                callback.onSuccess(currentAccount);
            }
        });
    }

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }
}
