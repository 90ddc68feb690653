package com.kp.base.sdk.constant;

/**
 * Build constants of the combine SDK. The URL_SDK bases are what ServerUrl puts before an API
 * path, chosen by the net type; a base stored under SharedPreferences_Local_Sdk_Url_Combine
 * replaces them (see ServerUrl), which is how a local server is used.
 */
public final class KPCombineConstantIn {
    /** This build serves mainland China: anti-addiction, prices in yuan, the CN region. */
    public static final boolean REGION_CN = true;
    /** Extra logging of redirects and network failures. */
    public static final boolean TEST_ONLY = false;
    /** Server API level sent as "apiLevel" with every request. */
    public static final int API_LEVEL = 5;

    public static final String URL_SDK = "https://sdk.example.com";
    /** Second domestic domain that PrefsUtil.refreshSdkUrl switches to. */
    public static final String URL_SDK_ALIAS = "https://sdk-alias.example.com";
    public static final String URL_SDK_test = "https://sdk-test.example.com";
    public static final String URL_SDK_sta = "https://sdk-sta.example.com";
    public static final String URL_SDK_dev = "https://sdk-dev.example.com";
    public static final String URL_SDK_tmp = "https://sdk-tmp.example.com";
}
