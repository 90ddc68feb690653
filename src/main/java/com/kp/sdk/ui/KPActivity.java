/*
 * Base SDK screen that hosts the SDK's pages and forwards QQ login results. onCreate inflates
 * kp_activity_base and registers the activity with PageNavigator as both activity and activityRef.
 * Only after that does it notify PageNavigator's viewCallback, so the callback receives an
 * activity that is already registered and laid out. onActivityResult makes sure
 * ConfigSingleton.instance exists before handing QQ results to the Tencent SDK. Back presses are
 * swallowed, and focus changes re-hide the system bars.
 */
package com.kp.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.kp.sdk.utils.log.KPLog;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Method;

import tortetro.core.ConfigSingleton;
import tortetro.core.PageNavigator;

import tortetro.qq.QqLoginManager;

public class KPActivity extends Activity {
    private static String TAG = KPActivity.class.getName();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ConfigSingleton.instance == null) {
            ConfigSingleton.instance = new ConfigSingleton();
        }
        //QQ登录成功后,回调处理
        if (requestCode == 10102 || requestCode == 11101) {
            // Only these two request codes go to the Tencent SDK, with QqLoginManager's
            // tokenListener receiving the outcome; any other result is ignored here.
            Tencent.onActivityResultData(requestCode, resultCode, data, QqLoginManager.getInstance().tokenListener);
            KPLog.i("QQ 回调处理");
        }

    }

    public void showLogin() {
    }

    public void showUserInfo() {
    }

    public void showAnti() {
    }

    public void showPay() {
    }

    public void showPermission() {
    }

    public void showPrivacy() {
    }

    /**
     * 设置屏幕方向
     */
    public void setOrientation(int orientation) {
        // Takes ActivityInfo.SCREEN_ORIENTATION_* values and passes them straight to the system.
        this.setRequestedOrientation(orientation);
    }

    /**
     * KPSDK 的activity 处理,默认先禁用这个功能
     */
    @Override
    public void onBackPressed() {
        // super is not called, so Back neither finishes nor leaves this screen.
        KPLog.i("KPSDK 的activity 处理,默认先禁用这个功能");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getResources().getIdentifier("kp_activity_base", "layout", getPackageName()));

        KPLog.i("onCreate");
        PageNavigator.getInstance().activity = this;
        PageNavigator.getInstance().activityRef = this;
        // viewCallback is optional; when it is null, nothing is told that the activity is ready.
        if (PageNavigator.getInstance().viewCallback != null)
            PageNavigator.getInstance().viewCallback.message(this);
    }

    /**
     * 判断是否有刘海屏
     */
    private boolean hasNotchInScreen() {
        boolean ret = false;
        try {
            ClassLoader cl = getClassLoader();
            Class notchSizeUtilClass = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = notchSizeUtilClass.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(notchSizeUtilClass);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "hasNotchInScreen Exception");
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KPLog.i("移除了KPActivity");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //隐藏虚拟按键
        if (hasFocus) {
            // The system drops the hide-navigation flag after user interaction, so both flags are
            // set again each time the window regains focus.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    |  View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }
}
