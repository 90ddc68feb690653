package com.kp.base.sdk.utils;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and formats of the combine side.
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
     * The entries of a JSON array as strings; a null array gives an empty list.
     */
    public static List<String> jsonArrayToList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
