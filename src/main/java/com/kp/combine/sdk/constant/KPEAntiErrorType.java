package com.kp.combine.sdk.constant;

/**
 * Anti-addiction error codes of the server, and the local notices, with the text shown to the
 * player. Some texts take String.format arguments: an age (%d) or the minutes left (%d).
 */
public enum KPEAntiErrorType {
    /** Argument: the age limit. */
    E1000Local("E1000Local", "根据国家防沉迷通知的相关要求，未满%d周岁的用户无法进入游戏。"),
    /** Argument: the minutes of play left today. */
    E1001Local("E1001Local", "您今日剩余游戏时间为%d分钟，请合理安排游戏时间。"),
    E1510("E1510", "根据国家防沉迷通知的相关要求防沉迷策略由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。"),
    E1511("E1511", "未实名认证"),
    E1512("E1512", "根据国家防沉迷通知的相关要求，您是0-7岁的用户(或游客登录用户)，无法向您提供付费服务，感谢您的理解。"),
    /** Argument: the lowest age of the group (channel.json's age). */
    E1513("E1513", "根据国家防沉迷通知的相关要求，您是%d-15岁的用户，您本次的充值/购买金额不可超过50元:请降低金额或选择更低价商品。"),
    E1514("E1514", "根据国家防沉迷通知的相关要求，您是%d-15岁的用户，您本月的充值/购买金额不可超过200.00元;请于次月重试。"),
    /** Argument: 16, the lowest age of the group. */
    E1515("E1515", "根据国家防沉迷通知的相关要求，您是%d-17岁的用户，您本次的充值/购买金额不可超过100元;请降低金额或选择更低价商品。"),
    E1516("E1516", "根据国家防沉迷通知的相关要求，您是%d-17岁的用户，您本月的充值/购买金额不可超过400.00元;请于次月重试。"),
    E1517("E1517", "根据国家防沉迷通知的相关要求防沉迷策略由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。"),
    E1531("E1531", "本月的购买金额已达上限。"),
    E1532("E1532", "本月的购买金额已达上限。");

    private final String code;
    private final String msg;

    KPEAntiErrorType(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The text of a code, compared ignoring case; "" for an unknown code.
     */
    public static String getMsgByCode(String code) {
        for (KPEAntiErrorType type : values()) {
            if (type.code.equalsIgnoreCase(code)) {
                return type.msg;
            }
        }
        return "";
    }

    /**
     * The text of a code followed by the code, e.g. "本月的购买金额已达上限。(E1531)".
     */
    public static String getMsgWithCode(String code) {
        return getMsgByCode(code) + "(" + code + ")";
    }
}
