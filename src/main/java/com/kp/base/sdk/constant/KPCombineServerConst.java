package com.kp.base.sdk.constant;

/**
 * Error codes of the server's replies that the combine SDK handles itself.
 */
public final class KPCombineServerConst {
    /** Login refused for now; the reply carries the retry settings. */
    public static final String E1123 = "E1123";
    /** The account is blocked; the reply carries its uid, token and unblock time. */
    public static final String E1146 = "E1146";
}
