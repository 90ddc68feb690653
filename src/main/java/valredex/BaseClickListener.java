/*
 * Abstract click listener that can show or hide an attached view and debounces clicks before
 * passing them to handleClick, which subclasses implement. By default onDestroyed only logs and
 * onData does nothing.
 */
package valredex;

import android.app.Activity;
import android.view.View;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.utils.log.KPLog;

public abstract class BaseClickListener implements View.OnClickListener {
    public Activity activity;
    public String tag;
    public KPCommonCallback callback;
    public View view;

    /**
     * Static, so the 500 ms window is shared by every subclass instance: a click at 1000 ms
     * passes, any listener's click at 1400 ms is dropped, and one at 1500 ms passes.
     */
    public static long lastClickTime = 0;

    public BaseClickListener() {
        this.tag = "";
        this.callback = null;
    }

    public abstract void handleClick(View view);

    /**
     * Both methods do nothing while view is null.
     */
    public final void hide() {
        View v = this.view;
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public final void show() {
        View v = this.view;
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroyed() {
        KPLog.i("被销毁了");
    }

    public void onData(Object obj) {
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        handleClick(view);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
