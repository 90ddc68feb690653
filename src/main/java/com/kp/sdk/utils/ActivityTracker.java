/*
 * Keeps SdkInitializer.currentActivity pointing at the activity that was most recently created,
 * started or resumed, by acting as an application lifecycle callback. When a resumed activity's
 * class name contains the gateway-auth LoginAuthActivity name, it also gives that activity to the
 * PageNavigator singleton as fallbackActivity. It then searches the decor view tree for a
 * clickable view whose resource entry name is authsdk_login_view and stores it as the navigator's
 * rootLayout. The pause, stop, save and destroy callbacks are empty, so the field is never cleared
 * when an activity goes away.
 */
package com.kp.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import tortetro.core.PageNavigator;
import valredex.SdkInitializer;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static ActivityTracker instance;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SdkInitializer.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SdkInitializer.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SdkInitializer.currentActivity = activity;
        String name = activity.getClass().getName();
        // A substring test, so any class name that contains this text also matches.
        if (name.contains("com.mobile.auth.gatewayauth.LoginAuthActivity")) {
            PageNavigator nav = PageNavigator.getInstance();
            nav.fallbackActivity = activity;
            try {
                View rootView = activity.getWindow().getDecorView();
                ArrayList<View> list = new ArrayList<>();
                PageNavigator.collectViews(rootView, list);
                for (View v : list) {
                    try {
                        // Views without a resource id make this lookup throw. The inner catch
                        // skips those views and the scan goes on to the next one.
                        final String resEntryName = activity.getResources().getResourceEntryName(v.getId());
                        if (resEntryName != null) {
                            if (resEntryName.equalsIgnoreCase("authsdk_login_view")) {
                                // 登录页面
                                if (v.isClickable()) {
                                    // If the matching view is not a RelativeLayout, the cast
                                    // throws and the inner catch skips it. Otherwise the first
                                    // clickable match wins.
                                    nav.rootLayout = (RelativeLayout) v;
                                    break;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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

    }
}
