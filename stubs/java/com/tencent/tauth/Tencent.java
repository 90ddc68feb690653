// Stand-in for the QQ SDK's Tencent: QQ counts as installed, and a login completes later on the main thread
// with an openid and access_token computed from the app id and the device. No session is kept between logins.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import standin.StandIn;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted, String model) {
    }

    public static void resetTargetAppInfoCache() {
    }

    public static void resetQQAppInfoCache() {
    }

    public static void resetTimAppInfoCache() {
    }

    /** The stand-in's login answers its listener directly, so no activity result is ever QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(final Activity activity, String scope, final IUiListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                JSONObject response = new JSONObject();
                try {
                    String openId = StandIn.id(activity, "qq-openid:" + appId);
                    response.put("openid", openId);
                    response.put("access_token", StandIn.hash("qq-token:" + openId));
                    response.put("expires_in", "7776000");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public void logout(Context context) {
    }
}
