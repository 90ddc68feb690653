/*
 * Builds and shows a red rounded debug button as a panel window attached to the activity that
 * PageNavigator currently hosts. show() creates the view and the window layout params the first
 * time and reuses them afterwards. Each call resets the position to x = 0, y = 100 dp and attaches
 * a new FloatTouchListener. That listener shares this object's windowManager, layoutParams and
 * root, and moves the window by editing layoutParams.
 */
package kp.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.ResUtil;

import tortetro.core.PageNavigator;

/**
 * Debug floating button added to the window of PageNavigator's host activity.
 */
public final class FloatWindow {
    public WindowManager windowManager;
    /**
     * Shared with FloatTouchListener, which changes x and y during drags and pushes each change
     * through windowManager.updateViewLayout.
     */
    public WindowManager.LayoutParams layoutParams;
    public RelativeLayout root;
    public Activity activity;


    public void show() {
        // 获取WindowManager对象
        activity = PageNavigator.getInstance().activityHost;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        // The root view is built only once. Later calls reuse it with its background and centered
        // title text.
        if (root == null) {

            root = new RelativeLayout(activity);
            int resID = ResUtil.getDrawableId(activity, "kp_round_btn_red_solid");
            Drawable drawable = activity.getResources().getDrawable(resID);
            root.setBackground(drawable);

            TextView title = new TextView(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            int titleID = ResUtil.getStringId(activity, "kp_debug_title");
            title.setText(activity.getString(titleID));
            title.setTextColor(Color.WHITE);
            title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            title.setTextSize(16);

            root.addView(title, layoutParams);
        }

        if (layoutParams == null) {
            // 设置LayoutParam
            layoutParams = new WindowManager.LayoutParams();
        }


        // A panel window sits above its parent activity window. NOT_FOCUSABLE keeps key input
        // going to the activity, and NOT_TOUCH_MODAL lets touches outside the button reach the
        // windows behind it.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        //位置大小设置
        layoutParams.width = KPUIUtil.dp2px(activity, 120.0F);
        layoutParams.height = KPUIUtil.dp2px(activity, 40.0F);
        // Combined with LEFT|TOP gravity, x and y are offsets from the top-left corner. Each
        // show() therefore puts the button back at the left edge, 100 dp down.
        layoutParams.x = KPUIUtil.dp2px(activity, 0);
        layoutParams.y = KPUIUtil.dp2px(activity, 100);

        // 设置显示的模式
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        // The view is added only while the activity is not finishing. The touch listener below is
        // attached in either case.
        if (!activity.isFinishing()) {
            windowManager.addView(root, layoutParams);
        }

        int halfScreenWidth = activity.getResources().getDisplayMetrics().widthPixels / 2;

        // The listener's screenWidth receives the full screen width, which is also where a
        // dragged button snaps on the right.
        root.setOnTouchListener(new FloatTouchListener(this, screenWidth));
    }


}
