package com.kp.combine.sdk.mgr;

import com.kp.base.sdk.log.KPCombineLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import garravan.SdkInitMgr;

/**
 * Records the game's events. Each event is posted to the server's event path through
 * KPHttpMgr.eventRequest, which sends it only in the CN region and for a logged-in player with a
 * real-name record; the game's own events also go to the channel adapter.
 */
public class KPCombineEventMgr {

    private static KPCombineEventMgr mInstance;

    public static KPCombineEventMgr getInstance() {
        if (mInstance == null) {
            mInstance = new KPCombineEventMgr();
        }
        return mInstance;
    }

    /**
     * The game config has loaded.
     */
    public void eventAppStart() {
        send("appStart", null);
    }

    /**
     * The player is in the game: after login, and each time the game comes to the front.
     */
    public void enterGame() {
        send("enterGame", null);
    }

    /**
     * The game went to the background.
     */
    public void leaveGame() {
        send("levelGame", null);
    }

    public void login(HashMap<String, String> properties) {
        send("login", properties);
    }

    public void logout() {
        send("logout", null);
    }

    /**
     * A game event: handed to the channel adapter and posted to the server.
     */
    public void eventCustom(String eventName, JSONObject eventData) {
        SdkInitMgr sdkInitMgr = SdkInitMgr.getInstance();
        if (!sdkInitMgr.isBaseMissing("event")) {
            sdkInitMgr.base.event(eventName, eventData);
        }
        send(eventName, eventData);
    }

    public void eventGuideStart(JSONObject data) {
        eventCustom("kpEventGuideStart", data);
    }

    public void eventGuideEnd(JSONObject data) {
        eventCustom("kpEventGuideEnd", data);
    }

    /**
     * The game's analytics user id; the combine side has no analytics of its own, so it is only
     * logged (KPCombineSDK keeps it as teDistinctId).
     */
    public void singularUserId(String userId) {
        KPCombineLog.i("singular user id = " + userId);
    }

    /**
     * Posts {eventName, data}; data is a map or JSON object, left out when null.
     */
    private void send(String eventName, Object data) {
        Map<String, Object> params = new HashMap<>();
        params.put("eventName", eventName);
        if (data != null) {
            params.put("data", data);
        }
        KPHttpMgr.getInstance().eventRequest(params, null);
    }
}
