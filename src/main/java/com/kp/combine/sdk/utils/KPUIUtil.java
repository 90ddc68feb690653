package com.kp.combine.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kp.base.sdk.callback.KPDelayCallback;
import com.kp.base.sdk.log.KPCombineLog;

import elrorex.WebViewDialog;
import kpcombiner.AppContextHolder;

/**
 * UI helpers of the combine side.
 */
public class KPUIUtil {

    /**
     * The activity on top, as the lifecycle tracker that applicationOnCreate registers saw it.
     * Throws when there is none, i.e. the host never called KPCombineSDK.applicationOnCreate.
     */
    public static Activity getActivity() {
        Activity activity = AppContextHolder.getTopActivity();
        if (activity == null) {
            throw new IllegalArgumentException("需要自定义个一个类 MyApp 继承 Application 类"
                    + "，并调用 KPCombineSDK.applicationOnCreate(this); 具体请参考 sdk 文档处理");
        }
        return activity;
    }

    /**
     * Runs the callback on the main thread after the delay.
     */
    public static void delay(int delayMilliSeconds, KPDelayCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (callback != null) {
                callback.result();
            }
        }, delayMilliSeconds);
    }

    /**
     * Opens the page in the combine side's web view laid over the activity.
     */
    public static void goWebView(Activity activity, String url) {
        WebViewDialog.getInstance().show(activity, url, null);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Closes the task's activities and ends the process.
     */
    public static void exitApp(Activity activity) {
        KPCombineLog.i("exit app");
        activity.finishAffinity();
        System.exit(0);
    }
}
