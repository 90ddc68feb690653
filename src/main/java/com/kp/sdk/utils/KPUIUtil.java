/*
 * Static UI helpers for the SDK. They open and close the shared WebPageDialog, post work to the
 * main thread with or without a way to cancel it, read screen size, convert between dp, sp and px,
 * and find the current activity. getActivity and getTopActivity read
 * SdkInitializer.currentActivity, which ActivityTracker keeps updated. runOnMainThread relies on
 * PageNavigator's activityHost. delayWithCancel and cancelHandler share a single handler and
 * runnable pair, so only the most recently scheduled task can be cancelled.
 */
package com.kp.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.utils.log.KPLog;

import java.util.List;

import app.callback.ActionCallback;
import tortetro.core.PageNavigator;
import valredex.SdkInitializer;
import app.webview.WebPageDialog;

public class KPUIUtil {

    /**
     * 打开 WebPage
     */
    public static void goWebView(Activity activity, String url) {
        // Creates the shared dialog lazily. Both goWebView overloads and closeWebView reuse this
        // one instance.
        if (WebPageDialog.instance == null) {
            WebPageDialog.instance = new WebPageDialog();
        }
        // With a null callback, closing this page notifies no one.
        WebPageDialog.instance.show(activity, url, null);
    }

    public static void goWebView(Activity activity, String url, KPCommonCallback cb) {
        if (WebPageDialog.instance == null) {
            WebPageDialog.instance = new WebPageDialog();
        }
        WebPageDialog.instance.show(activity, url, cb);
    }

    /**
     * Marks the dialog hidden and detaches its view from its parent. It then calls close on the
     * callback at most once and clears it, so a second close does not notify again. Passing true
     * clears the callback first, so close is skipped.
     */
    public static void closeWebView(boolean skipCallback) {
        if (WebPageDialog.instance == null) {
            WebPageDialog.instance = new WebPageDialog();
        }
        WebPageDialog dialog = WebPageDialog.instance;
        if (skipCallback) {
            dialog.callback = null;
        }
        KPLog.i("关闭 WebView");
        dialog.isShowing = false;
        View rootView = dialog.view;
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(dialog.view);
            }
        }
        KPCommonCallback cb = dialog.callback;
        if (cb != null) {
            cb.close();
            dialog.callback = null;
        }
    }

    public static void runOnMainThread(KPCommonCallback callback) {
        // If no host activity is set, the callback never runs and nothing reports it. When already
        // on the UI thread, runOnUiThread runs the callback at once.
        Activity activity = PageNavigator.getInstance().activityHost;
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (callback != null) {
                    callback.message(true);
                }
            });
        }
    }

    /**
     * 修复系统UI
     */
    public static void fixSystemUI(Activity activity) {
        // setStatusBarColor needs API 21, so older devices are left unchanged. The layout flags
        // let content draw under the status bar, which is then made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏颜色
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static Activity getActivity() {
        Activity activity = SdkInitializer.currentActivity;
        // Null here means ActivityTracker has not recorded any activity yet, so the call fails
        // loudly instead of returning null.
        if (activity == null) {
            throw new IllegalArgumentException("需要自定义个一个类 MyApp 继承 Application 类"
                    + "，并调用 KPSDK.applicationOnCreate(this); 具体请参考 sdk 文档处理");
        }
        return activity;
    }

    public static int getPhoneHeightPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // If the window service is missing, the fresh DisplayMetrics keeps its zero fields, so 0
        // is returned. The same holds for the width below.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    public static int getPhoneWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }

    /**
     * 获取当前 topActivity
     */
    public static Activity getTopActivity() {
        // The result is the activity the lifecycle tracker recorded, when it is of the top task's
        // class. Returns null when it is not or the class cannot be loaded; other failures
        // propagate.
        Context baseContext = SdkInitializer.appContext;
        try {
            final ActivityManager activityManager = (ActivityManager) baseContext.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
            final ActivityManager.RunningTaskInfo runningTask = runningTaskInfo.get(0);
            final ComponentName topActivity = runningTask.topActivity;
            final Activity current = SdkInitializer.currentActivity;
            // isInstance is false for a null current, giving null. It is true when current is a
            // subclass of the top class, so a subclass instance is also returned.
            return Class.forName(topActivity.getClassName()).isInstance(current) ? current : null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void openUrl(Activity activity, String url) {
        KPLog.i(url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app can handle the URI, startActivity throws ActivityNotFoundException, which is
        // not caught here.
        activity.startActivity(intent);
    }

    /**
     * 把Handler作为成员变量的原因是可以用Handler来取消已经post的Runnable
     */
    public static Handler delayHandler;
    /**
     * Overwritten together with delayHandler on each delayWithCancel call. After that, an earlier
     * pending runnable can no longer be reached by cancelHandler.
     */
    public static Runnable delayRunnable;

    public static void delay(int delayMilliSeconds, ActionCallback callback) {
        Looper looper = Looper.getMainLooper();
        // A fresh handler is created and not kept, so a task scheduled this way cannot be
        // cancelled.
        Handler timeHandler = new Handler(looper);
        timeHandler.postDelayed(() -> {
            if (callback != null) {
                callback.invoke();
            }
        }, delayMilliSeconds);
    }

    public static void delayWithCancel(int delayMilliSeconds, ActionCallback callback) {
        delayHandler = new Handler(Looper.getMainLooper());
        delayRunnable = () -> {
            if (callback != null) {
                callback.invoke();
            }
        };
        delayHandler.postDelayed(delayRunnable, delayMilliSeconds);
    }

    public static void cancelHandler() {
        if (delayHandler != null && delayRunnable != null) {
            // Has no effect if the runnable already ran. The fields are not cleared, so calling
            // this again is harmless.
            delayHandler.removeCallbacks(delayRunnable);
        }
    }

    public static void hideKeyBoard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The +0.5f followed by truncation rounds to nearest. For example, 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 100 px at density 3 gives 33.33 + 0.5, truncated to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting, unlike the density used for dp.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static void exitApp(Activity activity) {
        KPLog.i("exit app");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Closes this activity and those below it with the same affinity. System.exit then
            // ends the process on every API level.
            activity.finishAffinity();
        }
        System.exit(0);
    }
}
