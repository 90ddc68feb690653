// Stand-in for the optional DouYin (Douyin channel) plug-in's KPDouYinCore, which KPSDK.initDouYinChannel loads by
// reflection: records and logs the call.
package com.kp.douyin;

import standin.StandIn;

public final class KPDouYinCore {
    private static KPDouYinCore instance;

    public static synchronized KPDouYinCore getInstance() {
        if (instance == null) {
            instance = new KPDouYinCore();
        }
        return instance;
    }

    public void setUseDouYin() {
        StandIn.record("KPDouYinCore", "setUseDouYin");
    }
}
