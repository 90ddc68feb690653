// Stand-in for the TapTap SDK's TapIdentifierUtil: device identifiers computed from the device and from an
// install id made once per process; queryOAID hands such an id to the given function on the main thread.
package com.taptap.sdk.kit.internal.identifier;

import android.content.Context;

import java.util.UUID;

import kotlin.jvm.functions.Function1;
import standin.StandIn;

public final class TapIdentifierUtil {
    public static final TapIdentifierUtil INSTANCE = new TapIdentifierUtil();

    private final String installUUID = UUID.randomUUID().toString();

    public void queryOAID(final Function1<? super String, ?> callback) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(StandIn.hash("oaid:" + installUUID));
            }
        });
    }

    public String getInstallUUID() {
        return installUUID;
    }

    public String getOpenId() {
        return StandIn.hash("openid:" + installUUID);
    }

    public String getDeviceId(Context context) {
        return StandIn.id(context, "taptap-device");
    }

    public String getUniqueDeviceId(Context context) {
        return StandIn.id(context, "taptap-unique-device");
    }
}
