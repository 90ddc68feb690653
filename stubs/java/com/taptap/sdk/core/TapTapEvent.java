// Stand-in for the TapTap SDK's TapTapEvent (TapDB events): records and logs what it is given.
package com.taptap.sdk.core;

import org.json.JSONObject;

import standin.StandIn;

public final class TapTapEvent {
    public static void logEvent(String name, JSONObject properties) {
        StandIn.record("TapTapEvent", "logEvent " + name + " " + properties);
    }

    public static void setUserId(String userId) {
        StandIn.record("TapTapEvent", "setUserId " + userId);
    }
}
