/*
 * Keyboard state shared with KeyboardScrollListener: inputView bounds its keyboard-height test,
 * and scrollOffset holds its accumulated scroll. layoutListener holds a registered listener so
 * removeLayoutListener can detach it.
 */
package com.kp.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil {

    public static View inputView;
    public static KeyboardScrollListener layoutListener;
    public static int scrollOffset;

    //关闭键盘事件
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void removeLayoutListener(View contentView) {
        if (layoutListener != null) {
            // contentView must be the view whose observer the listener was added to. Nulling the
            // field makes repeated calls no-ops, but scrollOffset is left as it is.
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }
}
