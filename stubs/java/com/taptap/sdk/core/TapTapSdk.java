// Stand-in for the TapTap SDK's TapTapSdk: init keeps the options that TapTapLogin computes its account from.
package com.taptap.sdk.core;

import android.content.Context;

public final class TapTapSdk {
    public static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions options) {
        TapTapSdk.options = options;
    }
}
