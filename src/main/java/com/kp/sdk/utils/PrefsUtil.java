/*
 * Wraps SharedPreferences for strings and flags. Every accessor except setPrivacyInitialized
 * resolves its file through getPrefsName. A value therefore lives in a file named after its own
 * key when that file already exists on disk, and otherwise in the shared
 * com.kp.sdk.sharedpreferences file.
 */
package com.kp.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;

public final class PrefsUtil {

    //SharedPreferences 的 name
    /**
     * 若以 key 命名的 SharedPreferences 文件已存在则使用 key，否则使用默认名称
     */
    public static String getPrefsName(Context context, String key) {
        File sharedPreFile;
        boolean exists;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getDataDir needs API 24. Older versions build the same path from
                // ApplicationInfo.dataDir.
                sharedPreFile = new File(new File(context.getDataDir(), "shared_prefs"), key + ".xml");
            } else {
                sharedPreFile = new File(context.getApplicationInfo().dataDir + "/shared_prefs/" + key + ".xml");
            }
            exists = sharedPreFile.exists();
        } catch (Exception | Error e) {
            e.printStackTrace();
            exists = false;
        }
        // Example: if SharedPreferences_DEVICE_ID.xml does not exist, the device ID is read from
        // and written to com.kp.sdk.sharedpreferences.
        return exists ? key : "com.kp.sdk.sharedpreferences";
    }

    // Read
    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(context, key), Context.MODE_PRIVATE);
        if (null != prefs) {
            // A missing key yields "", the same as a null prefs object. getDeviceId treats this as
            // absent.
            return prefs.getString(key, "");
        }
        return "";
    }

    // Write
    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(context, key), Context.MODE_PRIVATE);
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            // apply updates the in-memory value at once and writes to disk in the background.
            editor.putString(key, value).apply();
        }
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(context, key), Context.MODE_PRIVATE);
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value).apply();
        }
    }

    public static void setHasLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(context, "SharedPreferences_Has_Launch"), Context.MODE_PRIVATE);
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            // Stored as the long 1 rather than a boolean, so readers must use getLong.
            editor.putLong("SharedPreferences_Has_Launch", 1).apply();

        }
    }

    // 标记已完成隐私初始化
    public static void setPrivacyInitialized(Context context) {
        // Uses a fixed file name and bypasses getPrefsName.
        SharedPreferences prefs = context.getSharedPreferences("SharedPreferences_Privacy_Init", Context.MODE_PRIVATE);
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("SharedPreferences_Privacy_Init", true).apply();
        }
    }
}
