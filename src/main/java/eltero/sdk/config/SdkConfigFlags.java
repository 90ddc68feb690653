package eltero.sdk.config;

/**
 * 把 SDK 常用的运行开关集中到一起。
 */
public final class SdkConfigFlags {
    /**
     * The CN build (KPSDK.isCN): CN region and language by default, and ApiUrls allows a stored
     * base-URL override.
     */
    public static boolean isCN = true;
    public static boolean promptEnabled = true;
}
