// Stand-in for the Gravity Engine SDK's GravityEngineSDK (analytics): records and logs what it is given;
// initialize answers success later on the main thread.
package cn.gravity.android;

import org.json.JSONObject;

import standin.StandIn;

public class GravityEngineSDK {
    public static GravityEngineSDK setupAndStart(GEConfig config) {
        StandIn.record("Gravity", "setupAndStart " + config.accessToken + " " + config.mode);
        return new GravityEngineSDK();
    }

    public void initialize(String accessToken, String clientId, String userName, String channel,
                           final InitializeCallback callback, boolean asyncInit) {
        StandIn.record("Gravity", "initialize " + clientId + " " + channel);
        // Ignores the token, user name and asyncInit and always posts onSuccess with empty
        // objects; the real SDK contacts its server and may call onFailed.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new JSONObject(), new JSONObject());
            }
        });
    }

    public void track(String eventName, JSONObject properties) {
        StandIn.record("Gravity", "track " + eventName + " " + properties);
    }

    public void trackRegisterEvent() {
        StandIn.record("Gravity", "trackRegisterEvent");
    }

    public void trackPayEvent(int amount, String currency, String orderId, String itemName, String payType) {
        StandIn.record("Gravity", "trackPayEvent " + amount + " " + currency + " " + orderId + " " + itemName + " " + payType);
    }
}
