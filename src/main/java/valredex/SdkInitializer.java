/*
 * Application-level setup: stores the Application and its context in static fields, registers
 * ActivityTracker for lifecycle events, starts logging, and creates the profile and session
 * singletons. On the DouYin channel it then starts the optional DouYin tracker. It always finishes
 * with KPBdAppLog.onCreate.
 */
package valredex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.kp.sdk.model.KPAppData;
import com.kp.sdk.third.bdtrack.KPBdAppLog;
import com.kp.sdk.utils.ActivityTracker;
import com.kp.sdk.utils.log.KPLog;

import tortetro.core.ProfileSingleton;
import tortetro.core.SessionSingleton;
import tortetro.douyin.DouYinTracker;

public final class SdkInitializer {
    public static Application application;
    public static Activity currentActivity;
    public static Context appContext;

    public static void init(Application app) {
        SdkInitializer.application = app;
        if (ActivityTracker.instance == null) {
            ActivityTracker.instance = new ActivityTracker();
        }
        // The tracker is created just before registration, so registration always receives a
        // non-null instance.
        app.registerActivityLifecycleCallbacks(ActivityTracker.instance);

        SdkInitializer.appContext = app.getApplicationContext();
        KPLog.init(false, "KPLog");

        if (ProfileSingleton.instance == null) {
            ProfileSingleton.instance = new ProfileSingleton();
        }
        if (SessionSingleton.instance == null) {
            SessionSingleton.instance = new SessionSingleton();
        }

        app.getApplicationContext();
        if (KPAppData.getInstance().douYinChannel) {
            DouYinTracker.getInstance();
            if (KPAppData.getInstance().douYinChannel) {
                // The DouYin tracking library is optional, so it is loaded by reflection.
                try {
                    Class<?> trackClass = Class.forName("com.kp.douyin.KPDouYinTrack");
                    Log.i("KPSDK", "抖音方法");
                    // invoke(null) calls getInstance statically, and its result becomes the
                    // receiver for onCreate(Application).
                    Object tracker = trackClass.getMethod("getInstance").invoke(null);
                    trackClass.getMethod("onCreate", Application.class).invoke(tracker, app);
                } catch (Exception e) {
                    Log.i("KPSDK", "抖音没库文件");
                    e.printStackTrace();
                }
            }
        }
        KPBdAppLog.getInstance().onCreate(app);
    }
}
