// Stand-in for Google Play services' AdvertisingIdClient: the advertising id is computed from the device.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import standin.StandIn;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(StandIn.id(context, "advertising-id"));
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
