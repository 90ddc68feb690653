// Stand-in for the GDT (Tencent ads) action SDK's GDTAction: records and logs what it is given.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import standin.StandIn;

public final class GDTAction {
    public static void setAnidEnable(boolean enable) {
        StandIn.record("GDTAction", "setAnidEnable " + enable);
    }

    /**
     * The secret key is ignored here, while the real init needs it with the app id.
     */
    public static void init(Context context, String appId, String secretKey) {
        StandIn.record("GDTAction", "init " + appId);
    }

    public static void start() {
        StandIn.record("GDTAction", "start");
    }

    public static void logAction(String action) {
        StandIn.record("GDTAction", "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        StandIn.record("GDTAction", "logAction " + action + " " + params);
    }

    public static void setUserUniqueId(String userId) {
        StandIn.record("GDTAction", "setUserUniqueId " + userId);
    }
}
