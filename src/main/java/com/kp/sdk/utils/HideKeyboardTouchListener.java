/*
 * Touch listener that hides the soft keyboard through KeyboardUtil when a touch starts while some
 * focused view has a window token.
 */
package com.kp.sdk.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public final class HideKeyboardTouchListener implements View.OnTouchListener {

    public final Activity activity;

    public HideKeyboardTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                KeyboardUtil.hideKeyboard(activity);
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
