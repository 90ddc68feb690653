package com.kp.sdk.model;

/**
 * The channel settings KPSDK.init was given.
 */
public class KPChannelModel {
    public String channel;
    public String channelDisplay;
    public String appId;
    public String appKey;
    public boolean isDebug;
    public int orientation;
    public int netType;
}
