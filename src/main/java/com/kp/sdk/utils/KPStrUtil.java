package com.kp.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and formats of the KP SDK.
 */
public final class KPStrUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" or the text "null" (what optString gives for a JSON null).
     */
    public static boolean emptyStr(String str) {
        return isEmpty(str) || "null".equals(str);
    }

    /**
     * True for null, blank text or "null", so a device id made of spaces is not taken.
     */
    public static boolean checkIsEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * The current time in whole seconds.
     */
    public static int timestamp10() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * A seconds timestamp as local "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * A price in cents as yuan with two decimals, e.g. "600" gives "6.00"; text that is not a
     * number comes back unchanged.
     */
    public static String priceFormat(String cents) {
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(cents) / 100D);
        } catch (Exception e) {
            return cents;
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and 3 to 9.
     */
    public static boolean isPhone(String str) {
        return str != null && Pattern.matches("1[3-9]\\d{9}", str);
    }

    /**
     * A real name: 2 to 20 Chinese characters, with the middle dot of transcribed names allowed.
     */
    public static boolean isLegalName(String str) {
        return str != null && Pattern.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,18}[\\u4e00-\\u9fa5]", str);
    }

    /**
     * An 18-character resident id number: 17 digits and a digit or X.
     */
    public static boolean isLegalId(String str) {
        return str != null && Pattern.matches("\\d{17}[\\dXx]", str);
    }

    /**
     * Account names use letters, digits and underscores only.
     */
    public static boolean isOkAccount(String str) {
        return str != null && Pattern.matches("[A-Za-z0-9_]+", str);
    }

    /**
     * Passwords use printable ASCII characters other than the space.
     */
    public static boolean isOkPsd(String str) {
        return str != null && Pattern.matches("[\\x21-\\x7E]+", str);
    }
}
