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
    public static boolean isPrivacyInitialized(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("SharedPreferences_Privacy_Init",
                        Context.MODE_PRIVATE);
        return sharedpreferences != null ? sharedpreferences.getBoolean("SharedPreferences_Privacy_Init",
                false) : false;
    }

    public static boolean isLogoutFlagged(Activity activity) {
        SharedPreferences sharedpreferences =
                activity.getSharedPreferences(
                        PrefsUtil.getPrefsName(activity, "SharedPreferences_User_Logout"),
                        Context.MODE_PRIVATE);
        return sharedpreferences != null ? sharedpreferences.getBoolean(
                "SharedPreferences_User_Logout", false) : false;
    }

    public static boolean isSecondRetentionShown(Context context) {
        boolean flag = false;
        KPUserModel kpuserinfomodel = KPAppData.getInstance().userModel;
        if (kpuserinfomodel != null) {
            String s = "SharedPreferences_Second_Retention" +
                    KPAppData.getInstance().userModel.uid;
            SharedPreferences sharedpreferences =
                    context.getSharedPreferences(PrefsUtil.
                            getPrefsName(context, s), Context.MODE_PRIVATE);
            if (sharedpreferences != null)
                flag = sharedpreferences.getBoolean(s, false);
        }
        return flag;
    }

    public static void saveUser(Activity activity, KPUserModel kpuserinfomodel) {
        JSONArray array = new JSONArray();
        String s = PrefsUtil.getString(activity, "SharedPreferences_User_Model");
        if (s.length() > 0) {
            try {
                array = new JSONArray(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject jsonobject = new JSONObject();
        try {
            boolean flag = false;
            int i = 0;
            do {
                if (i >= array.length())
                    break;
                JSONObject jsonobject1 = array.getJSONObject(i);
                if (kpuserinfomodel.uid.equals(jsonobject1.optString("uid"))) {
                    flag = true;
                    jsonobject1.putOpt("loginType", kpuserinfomodel.loginType.getIndex());
                    jsonobject1.putOpt("account", kpuserinfomodel.account);
                    jsonobject1.putOpt("nickName", kpuserinfomodel.nickName);
                    jsonobject1.remove("psd");//旧记录里的密码也不留
                    jsonobject1.putOpt("token", kpuserinfomodel.token);
                    jsonobject1.putOpt("timestamp", kpuserinfomodel.timestamp);
                    jsonobject1.putOpt("ageRange", kpuserinfomodel.ageRange);
                    break;
                }
                i++;
            } while (true);
            if (!flag) {
                jsonobject.putOpt("loginType", kpuserinfomodel.loginType.getIndex());
                jsonobject.putOpt("uid", kpuserinfomodel.uid);
                jsonobject.putOpt("account", kpuserinfomodel.account);
                jsonobject.putOpt("nickName", kpuserinfomodel.nickName);
                jsonobject.putOpt("token", kpuserinfomodel.token);
                jsonobject.putOpt("timestamp", kpuserinfomodel.timestamp);
                jsonobject.putOpt("ageRange", kpuserinfomodel.ageRange);
                array.put(jsonobject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrefsUtil.putString(activity, "SharedPreferences_User_Model", array.toString());
    }

    public static void removeUser(Context context, KPUserModel kpuserinfomodel) {
        JSONArray array = new JSONArray();
        String s = PrefsUtil.getString(context, "SharedPreferences_User_Model");
        if (s.length() > 0) {
            try {
                array = new JSONArray(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int i = 0;
        do {
            try {
                if (i >= array.length())
                    break;
                JSONObject jsonobject = array.getJSONObject(i);
                if (kpuserinfomodel.uid.equals(jsonobject.optString("uid"))) {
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
