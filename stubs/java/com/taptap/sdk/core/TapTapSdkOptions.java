// Stand-in for the TapTap SDK's TapTapSdkOptions: holds the client id and token given to TapTapSdk.init.
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    public final String clientId;
    public final String clientToken;
    public boolean enableLog;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }
}
