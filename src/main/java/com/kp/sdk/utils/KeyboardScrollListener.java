/*
 * Global layout listener that scrolls a content view so a given button stays above the soft
 * keyboard. On each layout pass it measures how much of the root view lies below the visible
 * window frame. A gap larger than 150 px but smaller than KeyboardUtil.inputView's height is
 * treated as the keyboard being up. In that case the button's overflow below the visible bottom is
 * added to the shared KeyboardUtil.scrollOffset. Any other gap resets the offset to 0.
 */
package com.kp.sdk.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

public final class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View contentView;
    public final View inputButton;

    public KeyboardScrollListener(View contentView, Button inputButton) {
        this.contentView = contentView;
        this.inputButton = inputButton;
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        // 根布局和可见区域的高度变化。
        int heightDiff = contentView.getRootView().getHeight() - visibleFrame.bottom;
        // KeyboardUtil.inputView must be set before the first layout pass, or this line throws.
        if (heightDiff > 150 && heightDiff < KeyboardUtil.inputView.getHeight()) {
            // 已经启动键盘
            int[] location = new int[2];
            inputButton.getLocationInWindow(location);// 获取按钮在窗口中的绝对位置
            int y = location[1];   // 获取按钮的纵坐标
            int height = inputButton.getHeight() + 10;          // 按钮高度
            // Example: the button top is at 1500, its padded height is 100, and the visible bottom
            // is 1400, so delta is 200. After scrolling, the next pass sees the top at 1300 and a
            // delta of 0, so the offset settles.
            int delta = (y + height) - visibleFrame.bottom; // 计算差值:软键盘顶部的到软键盘上面某组件底部的距离
            KeyboardUtil.scrollOffset += delta;
        } else {
            // 已经隐藏键盘
            KeyboardUtil.scrollOffset = 0;
        }
        contentView.scrollTo(0, KeyboardUtil.scrollOffset);
    }
}
