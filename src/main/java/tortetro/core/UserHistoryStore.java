/*
 * Reads SDK flags from SharedPreferences and keeps the login history as one JSON array string
 * under SharedPreferences_User_Model, with accounts matched by uid. saveUser and removeUser each
 * read the whole array, change it in memory and write the whole string back.
 */
package tortetro.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserHistoryStore {
    /**
     * The preferences file is named after the key itself; a missing key reads as false.
     */
    public static boolean isPrivacyInitialized(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("SharedPreferences_Privacy_Init",
                        Context.MODE_PRIVATE);
        return sharedpreferences != null ? sharedpreferences.getBoolean("SharedPreferences_Privacy_Init",
                false) : false;
    }

    /**
     * The file name comes from PrefsUtil.getPrefsName instead of the raw key; a missing key reads
     * as false.
     */
    public static boolean isLogoutFlagged(Activity activity) {
        SharedPreferences sharedpreferences =
                activity.getSharedPreferences(
                        PrefsUtil.getPrefsName(activity, "SharedPreferences_User_Logout"),
                        Context.MODE_PRIVATE);
        return sharedpreferences != null ? sharedpreferences.getBoolean(
                "SharedPreferences_User_Logout", false) : false;
    }

    /**
     * Per-user flag: the key appends the current uid, so uid 1001 gives
     * SharedPreferences_Second_Retention1001. Returns false when no user is set or the key is
     * absent.
     */
    public static boolean isSecondRetentionShown(Context context) {
        boolean shown = false;
        KPUserModel user = KPAppData.getInstance().userModel;
        if (user != null) {
            String key = "SharedPreferences_Second_Retention" +
                    KPAppData.getInstance().userModel.uid;
            SharedPreferences sharedpreferences =
                    context.getSharedPreferences(PrefsUtil.
                            getPrefsName(context, key), Context.MODE_PRIVATE);
            if (sharedpreferences != null)
                shown = sharedpreferences.getBoolean(key, false);
        }
        return shown;
    }

    public static void saveUser(Activity activity, KPUserModel user) {
        JSONArray array = new JSONArray();
        // A stored string that fails to parse is logged and replaced by an empty array, so the
        // final write discards the unreadable history.
        String json = PrefsUtil.getString(activity, "SharedPreferences_User_Model");
        if (json.length() > 0) {
            try {
                array = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject entry = new JSONObject();
        try {
            boolean found = false;
            int i = 0;
            // Linear search by uid: a match is updated in place and keeps its position, and the
            // loop stops at the first match.
            do {
                if (i >= array.length())
                    break;
                JSONObject stored = array.getJSONObject(i);
                if (user.uid.equals(stored.optString("uid"))) {
                    found = true;
                    stored.putOpt("loginType", user.loginType.getIndex());
                    stored.putOpt("account", user.account);
                    stored.putOpt("nickName", user.nickName);
                    stored.remove("psd");//旧记录里的密码也不留
                    stored.putOpt("token", user.token);
                    stored.putOpt("timestamp", user.timestamp);
                    stored.putOpt("ageRange", user.ageRange);
                    break;
                }
                i++;
            } while (true);
            // New accounts are appended, so array order is insertion order, not login time.
            if (!found) {
                entry.putOpt("loginType", user.loginType.getIndex());
                entry.putOpt("uid", user.uid);
                entry.putOpt("account", user.account);
                entry.putOpt("nickName", user.nickName);
                entry.putOpt("token", user.token);
                entry.putOpt("timestamp", user.timestamp);
                entry.putOpt("ageRange", user.ageRange);
                array.put(entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrefsUtil.putString(activity, "SharedPreferences_User_Model", array.toString());
    }

    /**
     * Removes only the first entry whose uid matches. With no match the array is unchanged but
     * still rewritten. user and its uid must be non-null.
     */
    public static void removeUser(Context context, KPUserModel user) {
        JSONArray array = new JSONArray();
        String json = PrefsUtil.getString(context, "SharedPreferences_User_Model");
        if (json.length() > 0) {
            try {
                array = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int i = 0;
        do {
            try {
                if (i >= array.length())
                    break;
                JSONObject entry = array.getJSONObject(i);
                if (user.uid.equals(entry.optString("uid"))) {
                    array.remove(i);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
            i++;
        } while (true);
        PrefsUtil.putString(context, "SharedPreferences_User_Model", array.toString());
    }
}
