// Stand-in for the KP ad SDK's KPADCallback: gets the result of KPADSDK.showAd.
package com.kp.ad.callback;

import com.kp.ad.response.KPADResponse;

public class KPADCallback {
    public void adCallback(KPADResponse response) {
    }
}
