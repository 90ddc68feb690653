package com.kp.base.sdk.constant;

/**
 * Server the combine side talks to; ServerUrl maps the index to a base URL (2 test, 3 sta, 100
 * dev, Tmp its own base, any other index URL_SDK).
 */
public enum LanviLorNetType {
    Production(1),
    Tmp(4);

    private final int index;

    LanviLorNetType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
