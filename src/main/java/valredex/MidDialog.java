/*
 * Shows one shared dialog overlay, built from the kp_dialog_mid layout, on top of an activity's
 * content. show wires the OK, cancel and close buttons to separate listener classes.
 * showPrivacyDialog wires equivalent inline handlers, can tint the root, and turns named phrases
 * in the content into coloured links that open web pages through LinkSpan. Both methods store the
 * activity, listener and view on the instance, and the click handlers read them back when a button
 * is pressed.
 */
package valredex;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.Map;

public final class MidDialog {
    public static MidDialog instance;
    public Activity activity;
    public KPDialogListener listener;
    /**
     * Holds only the latest inflated overlay; the button handlers remove this view, not
     * necessarily the one that was clicked.
     */
    public View dialogView;

    public static MidDialog getInstance() {
        if (instance == null) {
            instance = new MidDialog();
        }
        return instance;
    }

    /**
     * Builds a plain dialog from the given texts, hiding the cancel button when cancelText is null
     * or empty.
     */
    public final void show(Activity activity, String title, String desc, String okText, String cancelText, KPDialogListener listener) {
        KPLog.i("Dialog Show");
        this.activity = activity;
        this.listener = listener;
        if (cancelText == null) {
            cancelText = "";
        }
        int id = activity.getResources().getIdentifier("kp_dialog_mid", "layout", activity.getPackageName());
        this.dialogView = LayoutInflater.from(this.activity).inflate(id, null, true);
        // The overlay is added as a full-size (-1, -1) layer on the activity's content and stays
        // until an OK or cancel click removes it.
        this.activity.addContentView(this.dialogView, new LinearLayout.LayoutParams(-1, -1));
        int titleId = ResUtil.getViewId((Context) this.activity, "kp_id_dialog_title");
        int descId = ResUtil.getViewId((Context) this.activity, "kp_id_dialog_desc");
        int okId = ResUtil.getViewId((Context) this.activity, "kp_id_ok");
        int cancelId = ResUtil.getViewId((Context) this.activity, "kp_id_cancel");
        int closeId = ResUtil.getViewId((Context) this.activity, "kp_id_close_btn");
        TextView titleView = (TextView) this.dialogView.findViewById(titleId);
        TextView descView = (TextView) this.dialogView.findViewById(descId);
        Button okButton = (Button) this.dialogView.findViewById(okId);
        Button cancelButton = (Button) this.dialogView.findViewById(cancelId);
        Button closeButton = (Button) this.dialogView.findViewById(closeId);
        // Each listener keeps this MidDialog, not the view, so after a second show a click on the
        // first overlay calls the newer listener and removes the newer view.
        okButton.setOnClickListener(new OkClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        titleView.setText(title);
        descView.setText(desc);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        if (cancelText.length() == 0) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same overlay as show, plus optional tinting and linked phrases. links maps each phrase in
     * content to the URL it opens and must not be null.
     */
    public final void showPrivacyDialog(
            Activity activity,
            boolean useBackground,
            String title, String content, String okText, String cancelText, Map<String, String> links, KPDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
        if (cancelText == null) {
            cancelText = "";
        }
        int id = activity.getResources().getIdentifier("kp_dialog_mid", "layout", activity.getPackageName());
        this.dialogView = LayoutInflater.from(this.activity).inflate(id, null, true);
        this.activity.addContentView(this.dialogView, new LinearLayout.LayoutParams(-1, -1));
        // useBackground replaces the root LinearLayout's background with
        // kp_translucent_background_color; otherwise the layout's own background stays.
        if (useBackground) {
            int rootId = ResUtil.getViewId((Context) this.activity, "kp_id_dialog_root");
            int bgId = ResUtil.getColorId(this.activity, "kp_translucent_background_color");
            LinearLayout root = (LinearLayout) this.dialogView.findViewById(rootId);
            root.setBackgroundResource(bgId);
        }
        int titleId = ResUtil.getViewId((Context) this.activity, "kp_id_dialog_title");
        int descId = ResUtil.getViewId((Context) this.activity, "kp_id_dialog_desc");
        int okId = ResUtil.getViewId((Context) this.activity, "kp_id_ok");
        int cancelId = ResUtil.getViewId((Context) this.activity, "kp_id_cancel");
        int closeId = ResUtil.getViewId((Context) this.activity, "kp_id_close_btn");
        TextView titleView = (TextView) this.dialogView.findViewById(titleId);
        TextView descView = (TextView) this.dialogView.findViewById(descId);
        Button okButton = (Button) this.dialogView.findViewById(okId);
        Button cancelButton = (Button) this.dialogView.findViewById(cancelId);
        Button closeButton = (Button) this.dialogView.findViewById(closeId);
        // Same steps as OkClickListener: the listener's ok runs first, then the current dialogView
        // is detached if it still has a parent.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MidDialog dialog = MidDialog.this;
                KPDialogListener listener = dialog.listener;
                if (listener != null) {
                    listener.ok();
                }
                ViewGroup parent = (ViewGroup) dialog.dialogView.getParent();
                if (parent != null) {
                    parent.removeView(dialog.dialogView);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MidDialog dialog = MidDialog.this;
                KPDialogListener listener = dialog.listener;
                if (listener != null) {
                    listener.cancel();
                }
                ViewGroup parent = (ViewGroup) dialog.dialogView.getParent();
                if (parent != null) {
                    parent.removeView(dialog.dialogView);
                }
            }
        });
        // A close click only calls getClass, so it leaves the dialog open and calls no listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MidDialog.this.getClass();
            }
        });
        titleView.setText(title);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        // The builder is used only to search for phrases; the spannable is a separate copy of the
        // same text, so the offsets match.
        StringBuilder sb = new StringBuilder(content);
        SpannableString spannable = new SpannableString(sb.toString());
        int colorId = ResUtil.getColorId(this.activity, "kp_btn_privacy_color");
        int color = ContextCompat.getColor(this.activity, colorId);

        // indexOf finds only the first occurrence of each phrase, and absent phrases are skipped.
        // With content "Read Terms and Privacy", key "Privacy" starts at 15, and both spans cover
        // 15 to 22.
        for (Map.Entry<String, String> entry : links.entrySet()) {
            String key = entry.getKey();
            String url = entry.getValue();
            int start = sb.indexOf(key);
            if (start < 0) {
                continue;
            }
            // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not styled; the
            // colour span and the LinkSpan share one range.
            spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(), 33);
            spannable.setSpan(new LinkSpan(this, url, color), start, start + key.length(),
                    33);
        }
        descView.setText(spannable);
        // LinkMovementMethod routes taps on the text to LinkSpan.onClick; without it the links
        // would only be coloured.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        if (cancelText.length() == 0) {
            cancelButton.setVisibility(View.GONE);
        }
    }
}
