package garravan;

import com.kp.combine.sdk.mgr.KPCombineEventMgr;

import org.json.JSONObject;

import java.util.Map;

/**
 * Tracks a game event with its fields: to the channel adapter and the server (KPCombineEventMgr).
 */
public class TrackMgr {
    public static TrackMgr instance;

    public static TrackMgr getInstance() {
        if (instance == null) {
            instance = new TrackMgr();
        }
        return instance;
    }

    public void track(String eventName, Map<String, Object> info) {
        KPCombineEventMgr.getInstance().eventCustom(eventName, info == null ? null : new JSONObject(info));
    }
}
