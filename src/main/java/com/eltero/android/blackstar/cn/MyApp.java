package com.eltero.android.blackstar.cn;

import android.app.Application;
import android.content.Context;

import com.kp.combine.sdk.KPCombineSDK;

/**
 * The host app's Application: hands itself and its base context to the combine SDK, as the SDK
 * asks of a host.
 */
public class MyApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        KPCombineSDK.applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KPCombineSDK.applicationOnCreate(this);
    }
}
