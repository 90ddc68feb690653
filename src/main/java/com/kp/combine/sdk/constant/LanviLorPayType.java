package com.kp.combine.sdk.constant;

/**
 * How an order is paid; the index goes to the server as "payType".
 */
public enum LanviLorPayType {
    /** Paid through the KP SDK's own pay panel. */
    KP(3),
    /** Paid through a channel platform's payment (TaptapAdapter's platform pay). */
    MuMu(4);

    private final int index;

    LanviLorPayType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
