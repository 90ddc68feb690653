package com.kp.combine.sdk.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.kp.combine.sdk.utils.KPUIUtil;

/**
 * The combine side's loading view: a dimmed layer with a spinner laid over the activity, which
 * also keeps taps from the views below. One is shown at a time; show and hide may be called from
 * any thread.
 */
public class KPLoading {

    private static KPLoading mInstance;
    private Activity mActivity;
    private View mContainView;

    public static KPLoading getInstance() {
        if (mInstance == null) {
            mInstance = new KPLoading();
        }
        return mInstance;
    }

    public void show() {
        show(KPUIUtil.getActivity(), false);
    }

    public void show(Activity activity) {
        show(activity, false);
    }

    /**
     * isSdkLoading marks a loading of the SDK's own login pages; the combine side has one loading
     * view, so it shows the same.
     */
    public void show(final Activity activity, boolean isSdkLoading) {
        if (activity == null) {
            return;
        }
        mActivity = activity;
        activity.runOnUiThread(() -> addToActivity(activity));
    }

    private void addToActivity(Activity activity) {
        // A second show while one is up is ignored; the first hide removes the view.
        if (mContainView != null) {
            return;
        }
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(102, 0, 0, 0));
        layer.setClickable(true);
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        layer.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        activity.addContentView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainView = layer;
    }

    /**
     * Removes the loading view; does nothing when none was shown.
     */
    public void hide() {
        Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (mContainView != null) {
                ViewGroup parent = (ViewGroup) mContainView.getParent();
                if (parent != null) {
                    parent.removeView(mContainView);
                }
                mContainView = null;
            }
        });
    }
}
