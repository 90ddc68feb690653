/*
 * Supplies device identifiers: a persisted device ID, a cached Android ID, and an advertising ID
 * fetched off the main thread. getDeviceId first reads a value stored through PrefsUtil. Only when
 * that value is empty does it walk a fallback chain: telephony IDs, then the Android ID, then a
 * random UUID. It stores the result, so later calls return the same string even if the sources
 * change.
 */
package com.kp.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.log.KPLog;

import java.util.UUID;

public class DeviceID {
    public static String androidId = "";

    public static String getDeviceId(Context context) {
        String deviceId = PrefsUtil.getString(context, "SharedPreferences_DEVICE_ID");
        if (KPStrUtil.checkIsEmpty(deviceId)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without the phone permission, or with no telephony service, this throws. The
                // catch below lets the chain fall through to the Android ID.
                deviceId = tm.getDeviceId();
                if (KPStrUtil.checkIsEmpty(deviceId)) {
                    deviceId = tm.getSimSerialNumber();
                    //没取到在取卡订阅号
                    if (KPStrUtil.checkIsEmpty(deviceId)) {
                        deviceId = tm.getSubscriberId();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (KPStrUtil.checkIsEmpty(deviceId)) {
                deviceId = getAndroidId(context);
            }
            if (KPStrUtil.checkIsEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
            if (KPStrUtil.checkIsEmpty(deviceId)) {
                deviceId = "uuid" + buildRandom(12) + "t" + KPStrUtil.timestamp10();
            }
            PrefsUtil.putString(context, "SharedPreferences_DEVICE_ID", deviceId);
        }
        return deviceId;
    }

    /**
     * Math.random is raised to at least 0.1 and then scaled by 10^length, so the result has
     * exactly length digits. For example, length 12 and a draw of 0.05 give 0.15 × 10^12 =
     * 150000000000.
     */
    public static long buildRandom(int length) {
        double num = Math.random();
        if (num < 0.1) {
            num += 0.1;
        }
        long pow = 1;
        for (long i = 0; i < length; i++) {
            pow *= 10;
        }
        return (long) (num * pow);
    }

    public static void getAdvertisingID(final Context context) {
        // AsyncTask.execute runs the lookup on a background executor, because getAdvertisingIdInfo
        // may not be called on the main thread. If no info comes back, advertisingID is set to "".
        // If the lookup throws, the field is left as it was.
        AsyncTask.execute(() -> {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                String adId = "";
                if (adInfo != null) {
                    adId = adInfo.getId();
                }
                KPAppData.getInstance().advertisingID = adId;
                KPLog.i("adId = " + adId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static String getAndroidId(Context context) {
        // An empty or null cache triggers a lookup, so a lookup that yields null is retried on the
        // next call.
        if (androidId != null && androidId.length() > 0) {
            return androidId;
        }
        androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;

    }

    public static String getOAID(Context context) {
        return "";
    }


}
