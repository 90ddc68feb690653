package com.kp.sdk.constant;

import android.content.Context;

import com.kp.sdk.utils.ResUtil;

/**
 * Payment method of the pay panel. The index goes to the order request as "payType", the type
 * name into the pay records and tracking.
 */
public enum KPEPayType {
    Alipay(1, "alipay"),
    Wechat(2, "wechat");

    private final int index;
    private final String type;

    KPEPayType(int index, String type) {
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
     * The icon of the pay type: drawable kp_pay_type_alipay or kp_pay_type_wechat, 0 when absent.
     */
    public static int getDrawableWithPayType(KPEPayType payType, Context context) {
        return ResUtil.getDrawableId(context, "kp_pay_type_" + payType.type);
    }
}
