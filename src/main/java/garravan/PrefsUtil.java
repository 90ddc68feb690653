/*
 * Reads and writes the SDK's persisted flags and account lists in SharedPreferences. The logout,
 * privacy and install flags each live in a preferences file and under a key of the same string;
 * logout and install derive the file name through SpUtil.getSpName, while privacy uses the name as
 * is. refreshSdkUrl flips the stored SDK domain for the China region. The two account lists are
 * JSON arrays stored as strings through SpUtil: each method reads the array, changes it in memory
 * and writes the whole array back. The history list is keyed by uid, and the saved-account list by
 * account name.
 */
package garravan;

import android.content.Context;
import android.content.SharedPreferences;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.utils.KPStrUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kpcombines.SpUtil;

public class PrefsUtil {


    /**
     * 判断是不是国内就刷新一遍国内域名
     */
    public static void refreshSdkUrl(Context context) {
        // Outside the China region the stored domain is left untouched.
        if (!KPCombineConstantIn.REGION_CN) {
            return;
        }

        String localSdkUrlKey = "SharedPreferences_Local_Sdk_Url_Combine";
        String savedDomain = SpUtil.getString(context, localSdkUrlKey, "");
        KPCombineLog.i("localDomain1 = " + savedDomain);

        // Each call flips the domain: an empty or URL_SDK value becomes URL_SDK_ALIAS, and any
        // other value, including the alias, becomes URL_SDK.
        String nextDomain = KPStrUtil.isEmpty(savedDomain) || KPCombineConstantIn.URL_SDK.equals(savedDomain)
                ? KPCombineConstantIn.URL_SDK_ALIAS : KPCombineConstantIn.URL_SDK;
        KPCombineLog.i("localDomain2 = " + nextDomain);

        SpUtil.putString(context, localSdkUrlKey, nextDomain);
    }

    /**
     * 描述：用户登出
     */
    public static boolean isUserLogout(Context context) {
        String name = SpUtil.getSpName(context, "SharedPreferences_User_Logout");
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return false;
        }

        // Reads false until setUserLogout has stored a value.
        return sharedPreferences.getBoolean("SharedPreferences_User_Logout", false);
    }

    /**
     * 描述：是否已初始化隐私协议
     */
    public static boolean isPrivacyInitialized(Context context) {
        // Unlike the logout and install flags, this file name is not passed through
        // SpUtil.getSpName.
        String name = "SharedPreferences_Privacy_Init";
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return false;
        }

        return sharedPreferences.getBoolean("SharedPreferences_Privacy_Init", false);
    }

    /**
     * 描述：是否记录过安装
     */
    public static boolean isInstallRecorded(Context context) {
        String name = SpUtil.getSpName(context, "SharedPreferences_Record_Install");
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return false;
        }

        return sharedPreferences.getBoolean("SharedPreferences_Record_Install", false);
    }

    /**
     * 描述：用户登出
     */
    public static void setUserLogout(Context context, boolean isLogout) {
        String name = SpUtil.getSpName(context, "SharedPreferences_User_Logout");
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SharedPreferences_User_Logout", isLogout);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call sees the new value.
        editor.apply();
    }

    /**
     * 描述：保存用户账号数据（密码不存）
     */
    public static void saveAccountPsd(Context context, KPCombineUserModel user) {
        JSONArray jsonArray = new JSONArray();
        // Unreadable JSON is logged and replaced by an empty array, which is then written back
        // over the old string.
        String psdJsonStr = SpUtil.getString(context, "SharedPreferences_Account_psd_User_Model", "");
        if (psdJsonStr.length() > 0) {
            try {
                jsonArray = new JSONArray(psdJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject item = new JSONObject();
        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                String entryAccount = entry.optString("account");
                // An account already in the list returns early without writing, so its first
                // timestamp is kept.
                if (user.account.equals(entryAccount)) {//如果已经有 account 记录,就不记录
                    return;
                }
            }

            // Only the account name and a timestamp from KPStrUtil.timestamp10 are stored here.
            item.putOpt("account", user.account);//唯一键
            item.putOpt("timestamp", KPStrUtil.timestamp10());
            jsonArray.put(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when a JSONException stopped the loop, saving whatever the array held at that
        // point.
        SpUtil.putString(context, "SharedPreferences_Account_psd_User_Model", jsonArray.toString());
    }

    /**
     * 描述：删除历史账号数据
     */
    public static void removeUserModel(Context context, KPCombineUserModel user) {
        JSONArray jsonArray = new JSONArray();
        // Unreadable history is treated as empty and saved back as an empty array below.
        String historyJsonStr = SpUtil.getString(context, "SharedPreferences_User_Model", "");
        if (historyJsonStr.length() > 0) {
            try {
                jsonArray = new JSONArray(historyJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                String entryUid = entry.optString("uid");
                // Only the first entry with a matching uid is removed; any later duplicates stay.
                if (user.uid.equals(entryUid)) {
                    jsonArray.remove(i);//删除历史链表
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SpUtil.putString(context, "SharedPreferences_User_Model", jsonArray.toString());
    }


    /**
     * 描述：保存历史账号数据
     */
    public static void saveUserModel(Context context, KPCombineUserModel user) {
        JSONArray jsonArray = new JSONArray();
        String historyJsonStr = SpUtil.getString(context, "SharedPreferences_User_Model", "");
        if (historyJsonStr.length() > 0) {
            try {
                jsonArray = new JSONArray(historyJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean isEdited = false;
        JSONObject item = new JSONObject();
        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                String entryUid = entry.optString("uid");
                // A matching uid is updated in place and keeps its position in the list.
                if (user.uid.equals(entryUid)) {//如果已经有 uid 记录, 就改变它的其他数据
                    isEdited = true;
                    entry.putOpt("loginType", user.loginType.getIndex());
                    entry.putOpt("account", user.account);
                    entry.putOpt("nickName", user.nickName);
                    // Any psd left in an old entry is dropped whenever the entry is rewritten.
                    entry.remove("psd");//旧记录里的密码也不留
                    entry.putOpt("token", user.token);
                    entry.putOpt("timestamp", user.timestamp);
                    entry.putOpt("ageRange", user.ageRange);
                    break;
                }
            }

            // A new uid is appended at the end with the same fields plus uid and no psd.
            if (!isEdited) {
                item.putOpt("loginType", user.loginType.getIndex());
                item.putOpt("uid", user.uid);
                item.putOpt("account", user.account);
                item.putOpt("nickName", user.nickName);
                item.putOpt("token", user.token);
                item.putOpt("timestamp", user.timestamp);
                item.putOpt("ageRange", user.ageRange);
                jsonArray.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SpUtil.putString(context, "SharedPreferences_User_Model", jsonArray.toString());
    }

}
