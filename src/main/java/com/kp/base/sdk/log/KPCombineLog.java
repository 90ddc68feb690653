package com.kp.base.sdk.log;

import android.util.Log;

/**
 * The combine side's log. init (from channel.json's isDebug) turns the output on or off and sets
 * the default tag.
 */
public final class KPCombineLog {
    public static boolean isShowLog = true;
    public static String TAG = "KPCombineLog";

    public static void init(boolean showLog, String tag) {
        isShowLog = showLog;
        TAG = tag;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isShowLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (isShowLog) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isShowLog) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
