package eltero.sdk.config;

/**
 * 把 SDK 常用的运行开关集中到一起。
 */
public final class SdkConfigFlags {
    /**
     * Global switch that ApiUrls reads to allow a stored base-URL override.
     */
    public static boolean useLocalUrl = true;
    public static boolean promptEnabled = true;
}
