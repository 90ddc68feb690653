/*
 * Lets the user drag a floating DebugOverlay window and snaps it to the left or right screen edge
 * on release. The drag moves the window by writing to the owner's layoutParams and calling
 * updateViewLayout.
 */
package renbera;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.kp.base.sdk.log.KPCombineLog;

public class DragListener implements View.OnTouchListener {
    public final DebugOverlay owner;
    public float downX, downY;
    /**
     * 0 means no move has happened since the last release, and 1 means at least one move event has
     * been applied.
     */
    public int dragging;
    public final int screenWidth;
    public int startX, startY;

    public DragListener(DebugOverlay owner, int screenWidth) {
        this.owner = owner;
        this.screenWidth = screenWidth;
        this.dragging = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        int rawX = (int) event.getRawX();
        event.getRawY();
        // The start position is refreshed on every event while dragging is 0, so it holds the
        // window position from before the first move.
        if (dragging == 0) {
            WindowManager.LayoutParams params = owner.layoutParams;
            startX = params.x;
            startY = params.y;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The cast comes before the division, so the move is truncated toward zero. A finger
            // 30 px from the down point moves the window 10 px, and under 3 px it does not move.
            owner.layoutParams.x = owner.layoutParams.x + (int) (x - downX) / 3;
            owner.layoutParams.y = owner.layoutParams.y + (int) (y - downY) / 3;
            dragging = 1;
            owner.windowManager.updateViewLayout(owner.rootView, owner.layoutParams);
        } else if (action == MotionEvent.ACTION_UP) {
            int mx = owner.layoutParams.x;
            int my = owner.layoutParams.y;
            // A shift of more than 20 px on either axis counts as a drag. For example, a start x
            // of 100 and a final x of 125 gives 25, so the window snaps.
            if (Math.abs(startX - mx) > 20 || Math.abs(startY - my) > 20) {
                dragging = 0;
                // snap to the nearer screen edge
                if (rawX <= screenWidth / 2) {
                    owner.layoutParams.x = 0;
                } else {
                    owner.layoutParams.x = screenWidth;
                }
                owner.windowManager.updateViewLayout(owner.rootView, owner.layoutParams);
            } else {
                dragging = 0;
                KPCombineLog.i("");
            }
        }
        // Every event is consumed, so the view keeps getting move and up events and no click is
        // dispatched.
        return true;
    }
}
