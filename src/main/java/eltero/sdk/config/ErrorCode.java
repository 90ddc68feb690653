/*
 * Maps error code strings to user-facing prompt texts: each constant carries its code and message,
 * and a static block copies every pair into messageMap for lookup by code string. The E15xx
 * messages are fixed Chinese strings, while the last three are taken from LanguageUtil. Because
 * the enum class is initialized once, those translations are fixed by the language in effect at
 * first use.
 */
package eltero.sdk.config;

import com.kp.sdk.utils.LanguageUtil;

import java.util.HashMap;

public enum ErrorCode {
    E1510("E1510", "根据国家防沉迷通知的相关要求防沉迷策略由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。"),
    E1511("E1511", "未实名认证"),

    E1512("E1512", "根据国家防沉迷通知的相关要求，您是0-7岁的用户(或游客登录用户)，无法向您提供付费服务，感谢您的理解。"),
    E1513("E1513", "根据国家防沉迷通知的相关要求，您是8-15岁的用户，您本次的充值/购买金额不可超过50元:请降低金额或选择更低价商品。"),

    E1514("E1514", "根据国家防沉迷通知的相关要求，您是8-15岁的用户，您本月的充值/购买金额不可超过200.00元;请于次月重试。"),

    E1515("E1515", "根据国家防沉迷通知的相关要求，您是16-17岁的用户，您本次的充值/购买金额不可超过100元;请降低金额或选择更低价商品。"),

    E1516("E1516", "根据国家防沉迷通知的相关要求，您是16-17岁的用户，您本月的充值/购买金额不可超过400.00元;请于次月重试。"),

    E1517("E1517", "根据国家防沉迷通知的相关要求防沉迷策略由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。"),


    /**
     * The translation is resolved during enum class initialization and is not refreshed if the
     * language changes later.
     */
    E1530("E1530", LanguageUtil.translate( "kp_jp_anti_age_0")),

    E1531("E1531", LanguageUtil.translate( "kp_jp_anti_pay_limit")),

    E1532("E1532", LanguageUtil.translate( "kp_jp_anti_pay_limit")),
    ;


    public final String code;
    public final String message;

    ErrorCode(String code, String message) {

        this.code = code;
        this.message = message;
    }

    // 错误码 -> 提示文本
    public final static HashMap messageMap = new HashMap();

    static {
        // This runs after all constants are constructed, so values() is complete. Each code is
        // distinct, so no entry overwrites another.
        ErrorCode[] errorCodes = ErrorCode.values();
        for (ErrorCode errorCode : errorCodes) {
            messageMap.put(errorCode.code, errorCode.message);
        }
    }

}
