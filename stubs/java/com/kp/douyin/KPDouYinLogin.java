// Stand-in for the optional DouYin plug-in's KPDouYinLogin, the DouYin sign-in that OneLoginDialog calls by
// reflection: a login always succeeds, later on the main thread, with an open id and access token computed from the
// device, so the code goes on to the server's login (type DouYin).
package com.kp.douyin;

import android.app.Activity;

import com.kp.sdk.callback.KPCommonCallback;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public final class KPDouYinLogin {
    private static KPDouYinLogin instance;

    public static synchronized KPDouYinLogin getInstance() {
        if (instance == null) {
            instance = new KPDouYinLogin();
        }
        return instance;
    }

    public void login(final Activity activity, int type, final KPCommonCallback callback) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                String openId = StandIn.id(activity, "douyin-open-id");
                Map<String, Object> accessInfo = new HashMap<>();
                accessInfo.put("openId", openId);
                accessInfo.put("accessToken", StandIn.hash("douyin-token:" + openId));
                callback.message(true, accessInfo, "");
            }
        });
    }
}
