package com.kp.sdk.utils.log;

/**
 * The KP SDK's log entry point. init sets whether logs are shown and the default tag; each call
 * goes through a LogPrint at info level.
 */
public final class KPLog {
    public static boolean isShowLog = true;
    public static String TAG = "KPLog";
    public static Printer printer = new LogPrint();

    public static void init(boolean showLog, String tag) {
        isShowLog = showLog;
        TAG = tag;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isShowLog) {
            printer.i(tag, msg);
        }
    }
}
