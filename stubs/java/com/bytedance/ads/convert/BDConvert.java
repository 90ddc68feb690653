// Stand-in for the ByteDance convert SDK's BDConvert: records and logs its init.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

import standin.StandIn;

public final class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    public void init(Context context, BDConvertConfig config) {
        StandIn.record("BDConvert", "init log " + config.enableLog);
    }
}
