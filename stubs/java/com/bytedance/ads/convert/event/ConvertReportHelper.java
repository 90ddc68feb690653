// Stand-in for the ByteDance convert SDK's ConvertReportHelper: records and logs the events it is given.
package com.bytedance.ads.convert.event;

import org.json.JSONObject;

import standin.StandIn;

public final class ConvertReportHelper {
    /**
     * Only logged here, while the real SDK uploads these events for ad-conversion attribution.
     */
    public static void onEventV3(String event, JSONObject params) {
        StandIn.record("BDConvert", "onEventV3 " + event + " " + params);
    }

    public static void onEventRegister(String method, boolean success) {
        StandIn.record("BDConvert", "onEventRegister " + method + " " + success);
    }

    public static void onEventPurchase(String type, String orderId, String productId, int count, String channel,
                                       String currency, boolean success, int amount) {
        StandIn.record("BDConvert", "onEventPurchase " + type + " " + orderId + " " + productId + " " + count
                + " " + channel + " " + currency + " " + success + " " + amount);
    }
}
