package com.kp.combine.sdk.constant;

import ellania.ServerUrl;

/**
 * Server requests a channel adapter sends through KPCombineSDK.httpRequest; getUrl is the full
 * URL of the request's path.
 */
public enum LanviLorRequestType {
    Login("/user/account/login"),
    /** Reports a payment that failed or was cancelled. */
    PayFail("/pay/order/cancel"),
    /** Asks the server whether a platform payment arrived. */
    PayVerify("/pay/order/verify");

    private final String path;

    LanviLorRequestType(String path) {
        this.path = path;
    }

    public String getUrl() {
        return ServerUrl.buildUrl(path);
    }
}
