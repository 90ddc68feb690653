/*
 * Lets the user drag the debug float window and snaps it to a horizontal screen edge when the
 * finger lifts. It edits FloatWindow's shared layoutParams directly and applies each change
 * through the owner's windowManager. The isDrag flag links the events: while it is false, each
 * event records the window's position as the start of a gesture. ACTION_UP compares that start
 * with the current position to decide between a tap and a drag.
 */
package kp.floatwindow;

import android.view.MotionEvent;
import android.view.View;

import com.kp.sdk.utils.log.KPLog;

/**
 * Drags the float window. An ACTION_UP within 20 px of the start counts as a tap; after a real
 * drag the window snaps to x = 0 or x = screenWidth.
 */
public final class FloatTouchListener implements View.OnTouchListener {

    public final FloatWindow owner;
    public float downX;
    public float downY;
    public int startX;
    public int startY;
    public final int screenWidth;
    /**
     * While false, onTouch re-reads startX/startY from the window on every event. The first
     * ACTION_MOVE sets it true, which freezes the start, and ACTION_UP sets it back to false.
     */
    public boolean isDrag = false;

    public FloatTouchListener(FloatWindow floatWindow, int screenWidth) {
        this.owner = floatWindow;
        this.screenWidth = screenWidth;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int action = event.getAction();
        float touchX = event.getX();
        float touchY = event.getY();

        // The first ACTION_MOVE still takes this branch, so the start is captured before any
        // offset is applied.
        if (!isDrag) {
            // 没有拖动过的话，初始化的位置，就是当前控件的位置
            startX = owner.layoutParams.x;
            startY = owner.layoutParams.y;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            //拖动，点击
            downX = touchX;
            downY = touchY;
        } else if (action == MotionEvent.ACTION_MOVE) {

            //当滑动的时候
            owner.layoutParams.x += (int) (touchX - downX) / 3;
            owner.layoutParams.y += (int) (touchY - downY) / 3;
            isDrag = true;

            // 更新控件位置
            owner.windowManager.updateViewLayout(owner.root, owner.layoutParams);

        } else if (action == MotionEvent.ACTION_UP) {

            // 当ACTION_UP的时候，没拖动过，算作点击事件
            int curX = owner.layoutParams.x;
            int curY = owner.layoutParams.y;

            // The test compares window positions, not finger positions. A window that moved 20 px
            // or less on both axes counts as a tap and stays where it is.
            if (Math.abs(startX - curX) <= 20 && Math.abs(startY - curY) <= 20) {
                KPLog.i("点击测试按钮");
                isDrag = false;
            } else {
                // 拖动了

                isDrag = false;

                // The side is chosen from the finger's raw screen x. With screenWidth 1080, an x
                // of 540 or less snaps to x = 0, and 541 or more snaps to x = 1080.
                if (x <= screenWidth / 2) {
                    //左
                    owner.layoutParams.x = 0;
                } else {
                    //右边
                    owner.layoutParams.x = screenWidth;
                }

                // 更新控件位置
                owner.windowManager.updateViewLayout(owner.root, owner.layoutParams);
            }
        }

        // Every touch event is consumed, so no click listener on the view receives it.
        return true;
    }


}
