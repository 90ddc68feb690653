package com.kp.combine.sdk.http.util;

/**
 * Outcome of KPCombineSDK.httpRequest / httpLoginRequest: the reply parsed into the requested
 * class, or the exception of a failed connection.
 */
public interface KPCombineHttpListener {
    void onFinish(Object result);

    void onError(Exception e);

    /**
     * The login reply said the account is blocked (E1146); called after the block dialog closed.
     */
    default void onBlock() {
    }
}
