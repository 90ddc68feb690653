package renbera;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * The debug badge floated over the game's activity after a login in debug mode (built by
 * renmetia.LoginResultHandler, dragged by DragListener).
 */
public class DebugOverlay {
    public Activity activity;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public RelativeLayout rootView;
}
