package com.kp.sdk.utils.log;

/**
 * Log output by level; LogPrint is the implementation KPLog uses.
 */
public interface Printer {

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable e);

    void clear();

    void d(String tag, String msg);

    void i(String tag, String msg);

    void json(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    void wtf(String tag, Object... args);

    void xml(String tag);
}
