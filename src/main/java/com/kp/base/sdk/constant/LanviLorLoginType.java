package com.kp.base.sdk.constant;

/**
 * Login method. The index is the "type" the server sends and receives.
 */
public enum LanviLorLoginType {
    None(0),
    Account(1),
    Phone(2),
    QQ(3),
    WX(4),
    TapTap(5),
    DouYin(6),
    Token(7),
    /** Login through a channel platform's own account (TaptapAdapter's platform login). */
    MuMu(8);

    private final int index;

    LanviLorLoginType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The login type of a server index; an unknown index gives None.
     */
    public static LanviLorLoginType getEnum(int index) {
        for (LanviLorLoginType type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return None;
    }
}
