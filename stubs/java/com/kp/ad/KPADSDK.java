// Stand-in for the KP ad SDK's KPADSDK: records and logs each ad request and, having no ad to show, answers it
// later on the main thread with status 0.
package com.kp.ad;

import android.app.Activity;

import com.kp.ad.callback.KPADCallback;
import com.kp.ad.response.KPADResponse;

import standin.StandIn;

public final class KPADSDK {
    public static void showAd(Activity activity, final KPADCallback callback) {
        StandIn.record("KPADSDK", "showAd");
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                KPADResponse response = new KPADResponse();
                response.setStatus(0);
                response.setMsg("no ad");
                callback.adCallback(response);
            }
        });
    }
}
