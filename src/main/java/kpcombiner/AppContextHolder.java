package kpcombiner;

import android.app.Activity;
import android.content.Context;

import kpcombineutil.LifecycleTracker;

/**
 * The application context that KPCombineSDK.applicationOnCreate stores, and the activity on top as
 * the lifecycle tracker registered there saw it; for code that has no Activity.
 */
public class AppContextHolder {
    public static Context context;

    public static Activity getTopActivity() {
        return LifecycleTracker.instance == null ? null : LifecycleTracker.instance.topActivity;
    }
}
