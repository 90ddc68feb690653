/*
 * Shows one shared loading overlay on an activity and removes it again. show records the target
 * activity, marks the overlay as wanted, and on the UI thread addToActivity adds the kp_loading
 * layout as an extra content view with its inner layout hidden. That layout is revealed after
 * mShowTime ms unless hide came first. hide runs hideLoading on the recorded activity's UI thread,
 * which resets both flags, cancels pending runnables, detaches the overlay and calls
 * PageNavigator.finishActivity. isShowing makes a second show before a hide add nothing.
 */
package com.kp.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kp.sdk.utils.log.KPLog;

import tortetro.core.PageNavigator;

/**
 * 【 SDK 】 Loading
 */
public class KPLoading {

    private static KPLoading mInstance;
    private int mTimeoutTime = 60 * 1000;

    // 控制loading多少时间后进行显示，默认为0，表示立即显示
    private int mShowTime = 0;
    // 是否需要显示loading
    private boolean isNeedShow = false;
    // 控制loading是否在显示
    private boolean isShowing = false;

    private Handler hideHandler;
    private Handler showHandler;
    private Runnable hideRunnable;
    private Runnable showRunnable;
    private Dialog finalDialog;
    private Activity mActivity;
    private View mContainView;

    /**
     * Uses the activity currently held by PageNavigator, not the SDK activity.
     */
    public void show() {
        show(PageNavigator.getInstance().activity, false);
    }

    public void show(Activity activity) {
        show(activity, false);
    }

    /**
     * When isSdkLoading is true, the activity passed in is ignored and activityRef (the SDK's
     * KPActivity) is used instead; if that is null, nothing is shown.
     */
    public void show(Activity activity, final boolean isSdkLoading) {
        if (isSdkLoading) {
            activity = PageNavigator.getInstance().activityRef;
        }
        // Remembered so that hide runs on this activity's UI thread; each show overwrites it.
        mActivity = activity;
        if (mActivity == null) {
            return;
        }
        // Set before posting so the delayed showRunnable can tell whether hide ran in the
        // meantime.
        isNeedShow = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addToActivity(mActivity);
            }
        });
    }

    private void addToActivity(Activity activity) {
        if (isShowing) {
            KPLog.i("loading 给忽略了");
            return;
        }
        isShowing = true;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout and ids are looked up by name in the host package; getIdentifier returns 0
        // when a name is missing.
        int id = activity.getResources().getIdentifier("kp_loading", "layout", activity.getPackageName());
        mContainView = inflater.inflate(id, null);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(mContainView, params);
        final int progressId = activity.getResources().getIdentifier("kp_id_loading_progressBar", "id", activity.getPackageName());
        int layoutId = activity.getResources().getIdentifier("kp_id_loading_relativelayout", "id", activity.getPackageName());
        ProgressBar progressBar = (ProgressBar) mContainView.findViewById(progressId);
        progressBar.setIndeterminate(true); //是否不明确显示进度 (进度条转动)
        progressBar.setMax(100);//设置进度条最大值
        progressBar.setProgress(50);//设置第一进度条当前进度
        final RelativeLayout loadingLayout = (RelativeLayout) mContainView.findViewById(layoutId);
        // The layout starts hidden; with mShowTime at 0 it becomes visible on the next turn of the
        // handler.
        loadingLayout.setVisibility(View.GONE);
        // Created inside the UI-thread runnable, so the delayed runnable also runs on the UI
        // thread.
        showHandler = new Handler();
        showRunnable = new Runnable() {
            @Override
            public void run() {
                // Reached when hide was requested before the delay elapsed; calling hide again
                // repeats the cleanup.
                if (!isNeedShow) {
                    hide();
                    return;
                }
                loadingLayout.setVisibility(View.VISIBLE);
            }
        };
        showHandler.postDelayed(showRunnable, mShowTime);
    }

    /**
     * Created on first call and shared by all later callers.
     */
    public static KPLoading getInstance() {
        if (mInstance == null) {
            mInstance = new KPLoading();
        }
        return mInstance;
    }

    /**
     * 隐藏loading。
     */
    public void hide() {
        // Does nothing until show has recorded a non-null activity.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    private void hideLoading() {
        isShowing = false;
        isNeedShow = false;
        if (finalDialog != null && finalDialog.isShowing()) {
            finalDialog.dismiss();
            finalDialog = null;
        }
        if (hideHandler != null && hideRunnable != null) {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler = null;
            hideRunnable = null;
        }
        if (showHandler != null && showRunnable != null) {
            showHandler.removeCallbacks(showRunnable);
            showHandler = null;
            showRunnable = null;
        }
        // The view reference is dropped only after the view has been removed from its parent.
        if (mContainView != null) {
            ViewGroup parent = (ViewGroup) mContainView.getParent();
            if (parent != null) {
                parent.removeView(mContainView);
                mContainView = null;
            }
        }
        // Runs on every hide, including one triggered from showRunnable.
        PageNavigator.getInstance().finishActivity();
    }
}
