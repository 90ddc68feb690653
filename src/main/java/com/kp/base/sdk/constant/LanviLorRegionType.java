package com.kp.base.sdk.constant;

/**
 * Region sent to the server as "region"; JP also adds the payment age range to orders.
 */
public enum LanviLorRegionType {
    CN("cn"),
    HW("hw"),
    JP("jp");

    private final String type;

    LanviLorRegionType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
