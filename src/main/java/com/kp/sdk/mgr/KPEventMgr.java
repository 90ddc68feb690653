/*
 * Singleton that fans SDK and game events out to the analytics and ad-attribution wrappers and
 * logs them with KPLog. Custom events and guide start and end events also go to the server through
 * send, which flattens the JSONObject into maps for KPHttpMgr.eventRequest. Register and Singular
 * calls read shared state in KPAppData, so the user model and game config must be set first. The
 * comment on eventAppStart asks for it to run after the game config arrives.
 */
package com.kp.sdk.mgr;

import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPEvent;
import com.kp.sdk.third.bdtrack.KPBdAppLog;
import com.kp.sdk.third.gdttrack.KPGdtAction;
import com.kp.sdk.utils.log.KPLog;
import com.singular.sdk.Singular;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import tortetro.core.AnalyticsReporter;
import tortetro.singular.SingularAnalytics;

/**
 * 事件上报：把 SDK 与游戏的事件分发给各个统计与广告归因平台，游戏的事件同时发到服务器。
 */
public class KPEventMgr {

    private static KPEventMgr mInstance = null;

    /**
     * Synchronized, so threads racing on the first call still share one instance.
     */
    public synchronized static KPEventMgr getInstance() {
        if (mInstance == null) {
            mInstance = new KPEventMgr();
        }
        return mInstance;
    }

    /**
     * 游戏启动，游戏配置下发之后调用
     */
    public void eventAppStart() {
        AnalyticsReporter.reportAppStart();
        SingularAnalytics.getInstance().init();
    }

    /**
     * 进入游戏（登录成功、回到前台）
     */
    public void enterGame() {
        KPGdtAction.getInstance().onResume();
    }

    /**
     * 离开游戏（退到后台）
     */
    public void leaveGame() {
        KPLog.i("KP-事件-离开游戏");
    }

    /**
     * 新用户注册
     */
    public void register(String uid) {
        KPLog.i("KP-事件-注册 uid = " + uid);
        // The register event is reported only when the current user has a login type, for example
        // "phone" for Phone. Otherwise only the log line is written.
        if (KPAppData.getInstance().userModel != null && KPAppData.getInstance().userModel.loginType != null) {
            AnalyticsReporter.reportRegister(KPAppData.getInstance().userModel.loginType.getType());
        }
    }

    /**
     * 登录
     */
    public void login(HashMap<String, String> params) {
        KPLog.i("KP-事件-登录 " + params);
        AnalyticsReporter.reportLogin();
        SingularAnalytics.trackLogin();
    }

    public void logout() {
        KPBdAppLog.getInstance().logout();
        KPGdtAction.getInstance().logout();
    }

    /**
     * 游戏自定义事件
     */
    public void eventCustom(String eventId, JSONObject eventData) {
        // The server copy is sent first, then each tracking wrapper gets the same id and data.
        send(eventId, eventData);
        KPBdAppLog.getInstance().eventCustom(eventId, eventData);
        KPGdtAction.getInstance().eventCustom(eventId, eventData);
        SingularAnalytics.trackEvent(eventId, eventData);
    }

    /**
     * 绑定第三方账号，没有接入 TA 时只记录日志
     */
    public void bindTAThirdPlatform(String thirdPlatform, String thirdId) {
        KPLog.i("KP-事件-绑定三方账号 " + thirdPlatform + " = " + thirdId);
    }

    public void eventGuideStart(JSONObject data) {
        send(KPEvent.kpEventGuideStart.toString(), data);
        KPBdAppLog.getInstance().eventGuideStart(data);
        KPGdtAction.getInstance().eventGuideStart(data);
    }

    public void eventGuideEnd(JSONObject data) {
        send(KPEvent.kpEventGuideEnd.toString(), data);
        KPBdAppLog.getInstance().eventGuideEnd(data);
        KPGdtAction.getInstance().eventGuideEnd(data);
    }

    /**
     * 事件上报到服务器：{eventName, data}，data 的各个字段原样放进 Map
     */
    private void send(String eventName, JSONObject eventData) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("eventName", eventName);
        // With null data, the request carries only eventName and has no "data" key.
        if (eventData != null) {
            HashMap<String, Object> data = new HashMap<>();
            Iterator<String> keys = eventData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values are copied as opt returns them, so a nested JSONObject or JSONArray stays
                // one inside the map. Example: {"level":3} becomes {eventName: id, data: {level:
                // 3}}.
                data.put(key, eventData.opt(key));
            }
            params.put("data", data);
        }
        // A null callback means the server's answer to the event is ignored.
        KPHttpMgr.getInstance().eventRequest(params, null);
    }

    /**
     * 设置 Singular 的用户 ID
     */
    public void singularUserId(String userId) {
        // Singular gets the id only when the game config turned Singular on.
        if (KPAppData.getInstance().isUseSingular) {
            Singular.setCustomUserId(userId);
        }
    }
}
