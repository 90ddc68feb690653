package kpcombiner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kp.combine.sdk.callback.KPDialogListener;

/**
 * The shared two-button notice over the activity (layout kp_combine_dialog_mid), e.g. the privacy
 * page's "really deny?" question. Whoever shows it sets activity, listener and dialogView; its
 * button listeners read them at click time.
 */
public class MidDialog {
    public static MidDialog instance;
    public Activity activity;
    public KPDialogListener listener;
    public View dialogView;

    public static MidDialog getInstance() {
        if (instance == null) {
            instance = new MidDialog();
        }
        return instance;
    }

    /**
     * Takes the notice off the screen.
     */
    public void remove() {
        if (dialogView != null && dialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
    }
}
