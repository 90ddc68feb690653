package com.kp.sdk.constant;

/**
 * Server the SDK talks to. ApiUrls maps the index: 2 test, 3 staging, Tmp its own host, every
 * other index production (a stored local URL may replace it for 0 and 1).
 */
public enum KPENetType {
    Production(1),
    Test(2),
    Stage(3),
    Tmp(4);

    private final int index;

    KPENetType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
