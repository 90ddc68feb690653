package com.kp.sdk.model;

/**
 * Attribute keys of analytics events and of the game's event data.
 */
public enum KPEventAttr {
    Uid("uid"),
    RoleId("roleId"),
    RoleName("roleName"),
    ServerId("serverId"),
    Currency("currency");

    private final String name;

    KPEventAttr(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
