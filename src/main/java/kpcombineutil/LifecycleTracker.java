package kpcombineutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps topActivity on the latest created, started or resumed activity of the host app
 * (registered by KPCombineSDK.applicationOnCreate); it is cleared when that activity is destroyed.
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static LifecycleTracker instance;
    public Activity topActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
    }
}
