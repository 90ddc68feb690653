/*
 * Builds a full-screen alert on the caller's activity and sends its three buttons back to one
 * listener. showDialog and showAlert both call show with titleType 0. show inflates the layout,
 * lays it over the activity's content and makes this object the click listener of every button.
 * onClick takes the view off the screen and picks the listener call from the button id. The single
 * instance keeps only the activity, listener and view of the latest show, and onClick reads all
 * three.
 */
package kpcombiner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.callback.KPDialogListener;

/**
 * The shared alert of the combine side (layout kp_combine_dialog): title, text, OK, an optional
 * cancel and a close button. Each show replaces activity, listener and view; a button closes the
 * alert and then tells the listener.
 */
public class DialogHelper implements View.OnClickListener {
    public static DialogHelper instance;
    public Activity activity;
    public KPDialogListener listener;
    public View view;

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Sets only the activity that onClick resolves button ids with; show sets it as well.
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(Activity activity, String title, String desc, String okText, String cancelText, KPDialogListener listener) {
        show(activity, title, desc, okText, cancelText, listener, 0);
    }

    public void showAlert(Activity activity, String title, String desc, String okText, String cancelText, KPDialogListener listener) {
        show(activity, title, desc, okText, cancelText, listener, 0);
    }

    /**
     * titleType 0 shows the title, any other value hides it; an empty cancelText hides cancel.
     */
    public void show(Activity activity, String title, String desc, String okText, String cancelText, KPDialogListener listener, int titleType) {
        KPCombineLog.i("Dialog Show");
        this.activity = activity;
        this.listener = listener;
        // A null cancelText becomes "" so the length check below hides the cancel button instead
        // of throwing.
        if (cancelText == null) {
            cancelText = "";
        }
        view = LayoutInflater.from(activity).inflate(KPResourceUtil.getLayoutId(activity, "kp_combine_dialog"), null, true);
        // The view fills the activity's content area, so it covers the game underneath while
        // shown.
        activity.addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView titleView = view.findViewById(KPResourceUtil.getId(activity, "id_dialog_title"));
        TextView descView = view.findViewById(KPResourceUtil.getId(activity, "id_dialog_desc"));
        Button okButton = view.findViewById(KPResourceUtil.getId(activity, "id_ok"));
        Button cancelButton = view.findViewById(KPResourceUtil.getId(activity, "id_cancel"));
        Button closeButton = view.findViewById(KPResourceUtil.getId(activity, "id_close_btn"));
        // All three buttons share this one listener; onClick tells them apart by view id.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleView.setText(title);
        titleView.setVisibility(titleType == 0 ? View.VISIBLE : View.GONE);
        descView.setText(desc);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(cancelText.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View clicked) {
        int id = clicked.getId();
        // View and listener are copied before the removal and the callback, so a callback that
        // shows a new alert still leaves this click dispatched to the listener it was shown with.
        View shown = view;
        KPDialogListener current = listener;
        if (shown != null && shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        // Without a listener the alert still closes; nothing is told.
        if (current == null) {
            return;
        }
        // Ids are looked up in the activity of the latest show. Any button other than ok and
        // cancel, here the close button, ends in close().
        if (id == KPResourceUtil.getId(activity, "id_ok")) {
            current.ok();
        } else if (id == KPResourceUtil.getId(activity, "id_cancel")) {
            current.cancel();
        } else {
            current.close();
        }
    }
}
