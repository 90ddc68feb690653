// Stand-in for the Singular SDK's Singular (attribution analytics): records and logs what it is given.
package com.singular.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import standin.StandIn;

public final class Singular {
    public static void init(Context context, SingularConfig config) {
        StandIn.record("Singular", "init " + config.apiKey + " user " + config.customUserId + " fb " + config.facebookAppId);
    }

    public static void setCustomUserId(String customUserId) {
        StandIn.record("Singular", "setCustomUserId " + customUserId);
    }

    /**
     * Only logged here, while the real Singular SDK sends this event to its servers.
     */
    public static void eventJSON(String name, JSONObject args) {
        StandIn.record("Singular", "event " + name + " " + args);
    }

    public static void revenue(String currency, double amount, Map<String, Object> attributes) {
        StandIn.record("Singular", "revenue " + currency + " " + amount + " " + attributes);
    }
}
