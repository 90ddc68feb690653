package com.kp.base.sdk.model;

/**
 * The channel settings of assets/channel.json, read by SdkInitMgr with Gson; the field names are
 * the JSON keys.
 */
public class KPCombineChannelConfig {
    /** Channel code, e.g. "taptap": picks the adapter and is sent to the server as "channel". */
    public String channel;
    /** Name shown for the channel; SdkInitMgr falls back to channel. */
    public String channelDisplay;
    public String appId;
    public String appKey;
    public boolean isDebug;
    /** Screen orientation handed to the channel SDK. */
    public int orientation;
    /** Server of the channel SDK: 2 test, 3 staging, any other value production. */
    public int netType;
    public String privacyUrl;
    public String serviceUrl;
    /** Lowest age of the youngest paying age group, put into the anti-addiction pay limit texts. */
    public int age;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelDisplay() {
        return channelDisplay;
    }

    public void setChannelDisplay(String channelDisplay) {
        this.channelDisplay = channelDisplay;
    }

    public int getNetType() {
        return netType;
    }

    /**
     * The channel as the server and the payment tracking name it, e.g. "taptap".
     */
    public String getTitle() {
        return channel;
    }
}
