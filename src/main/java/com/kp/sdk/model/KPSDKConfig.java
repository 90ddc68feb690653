/*
 * Collects the init settings through setters that each store one value and return the same
 * instance. Calls can therefore chain in any order, and a later call to the same setter overwrites
 * the earlier value. Plain getters read the values back.
 */
package com.kp.sdk.model;

import com.kp.sdk.constant.KPENetType;

/**
 * Settings for KPSDK.init, built by chaining: new KPSDKConfig().appId(..).appKey(..)...
 */
public class KPSDKConfig {
    private String appId;
    private String appKey;
    private String channel;
    /**
     * Production unless netType(...) is called; passing null replaces this default with null.
     */
    private KPENetType netType = KPENetType.Production;
    private boolean debug;
    private boolean combine;
    /**
     * Defaults to 0, which per orientation(int) means landscape; debug and combine default to
     * false.
     */
    private int orientation;

    public KPSDKConfig appId(String appId) {
        this.appId = appId;
        return this;
    }

    public KPSDKConfig appKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public KPSDKConfig channel(String channel) {
        this.channel = channel;
        return this;
    }

    public KPSDKConfig netType(KPENetType netType) {
        this.netType = netType;
        return this;
    }

    public KPSDKConfig isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * True when the KP SDK runs under the combine SDK.
     */
    public KPSDKConfig combine(boolean combine) {
        this.combine = combine;
        return this;
    }

    /**
     * 1 for portrait, anything else for landscape.
     */
    public KPSDKConfig orientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public KPENetType getNetType() {
        return netType;
    }

    /**
     * The setter is isDebug(boolean), while the getter is getDebug.
     */
    public boolean getDebug() {
        return debug;
    }

    public boolean isCombine() {
        return combine;
    }

    public int getOrientation() {
        return orientation;
    }
}
