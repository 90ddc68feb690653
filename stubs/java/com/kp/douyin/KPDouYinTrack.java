// Stand-in for the optional DouYin plug-in's KPDouYinTrack, the channel's tracker that the KP SDK calls by reflection
// once KPSDK.initDouYinChannel is set (SdkInitializer, AnalyticsReporter, DouYinTracker, PayDialog): records and logs
// what it is given.
package com.kp.douyin;

import android.app.Activity;
import android.app.Application;

import org.json.JSONObject;

import java.util.Map;

import standin.StandIn;

public final class KPDouYinTrack {
    private static KPDouYinTrack instance;

    public static synchronized KPDouYinTrack getInstance() {
        if (instance == null) {
            instance = new KPDouYinTrack();
        }
        return instance;
    }

    public void onCreate(Application application) {
        StandIn.record("KPDouYinTrack", "onCreate");
    }

    public void eventStartApp(Activity activity) {
        StandIn.record("KPDouYinTrack", "eventStartApp");
    }

    public void login() {
        StandIn.record("KPDouYinTrack", "login");
    }

    public void eventRegister(String loginType) {
        StandIn.record("KPDouYinTrack", "eventRegister " + loginType);
    }

    public void eventRoleInfo(JSONObject roleInfo) {
        StandIn.record("KPDouYinTrack", "eventRoleInfo " + roleInfo);
    }

    public void reportGameRole(JSONObject roleInfo) {
        StandIn.record("KPDouYinTrack", "reportGameRole " + roleInfo);
    }

    public void eventPay(Map<String, Object> params) {
        StandIn.record("KPDouYinTrack", "eventPay " + new JSONObject(params));
    }
}
