package com.kp.sdk.constant;

import android.content.Context;

import com.kp.sdk.utils.ResUtil;

/**
 * Login method. The index is the "type" the server sends and receives; the type name goes to
 * tracking and to the combine user model.
 */
public enum KPELoginType {
    None(0, "none"),
    Account(1, "account"),
    Phone(2, "phone"),
    QQ(3, "qq"),
    WX(4, "wx"),
    TapTap(5, "taptap"),
    DouYin(6, "douyin"),
    Token(7, "token");

    private final int index;
    private final String type;

    KPELoginType(int index, String type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    /**
     * The login type of a server index; an unknown index gives None.
     */
    public static KPELoginType getEnum(int index) {
        for (KPELoginType loginType : values()) {
            if (loginType.index == index) {
                return loginType;
            }
        }
        return None;
    }

    /**
     * The icon of a login type: drawable kp_login_type_&lt;type&gt;, e.g. kp_login_type_qq; 0 when
     * absent.
     */
    public static int getDrawableWithLoginType(KPELoginType loginType, Context context) {
        return ResUtil.getDrawableId(context, "kp_login_type_" + loginType.type);
    }
}
