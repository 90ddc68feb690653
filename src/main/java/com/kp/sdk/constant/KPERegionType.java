package com.kp.sdk.constant;

/**
 * Region sent to the server as "region" (PostRequest) and used by the JP payment age check.
 */
public enum KPERegionType {
    CN("cn"),
    HW("hw"),
    JP("jp");

    private final String type;

    KPERegionType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
