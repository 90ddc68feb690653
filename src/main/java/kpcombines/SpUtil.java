package kpcombines;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The combine side's string preferences.
 */
public class SpUtil {

    /**
     * The preferences file of key: a file named after the key when one exists, otherwise the
     * combine side's shared file.
     */
    public static String getSpName(Context context, String key) {
        try {
            if (new File(context.getApplicationInfo().dataDir, "shared_prefs/" + key + ".xml").exists()) {
                return key;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "com.kp.combine.sharedpreferences";
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(getSpName(context, key), Context.MODE_PRIVATE);
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(getSpName(context, key), Context.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
