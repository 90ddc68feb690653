/*
 * Builds kp_dialog overlays on an activity's content view and handles their button clicks.
 * showDialogWithButtons inflates the layout and fills the title, message and button texts. It
 * picks which parts show from the cancel text and type, and ties the dialog to its listener
 * through view tags. showTitleDialog is a one-button shortcut that reads its texts from string
 * resources. Clicks pass through BaseClickListener's debounce into handleClick, which reads those
 * tags back.
 */
package valredex;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

/**
 * Shared single instance. Each show replaces dialogActivity, listener and view; a click removes
 * the dialog it was made on and calls that dialog's listener.
 */
public final class DialogHelper extends BaseClickListener {
    public static DialogHelper instance;
    public Activity dialogActivity;
    /**
     * Overwritten by every show and every click, so it reflects the last dialog touched, not any
     * particular open one.
     */
    public KPDialogListener listener;

    @Override
    public final void handleClick(View view) {
        // Ids are looked up again on every click. The listener runs before the view is detached,
        // any other id is ignored, and the inherited 500 ms debounce applies. The clicked button
        // carries its own dialog, whose tag is that dialog's listener.
        View dialog = (View) view.getTag();
        this.listener = (KPDialogListener) dialog.getTag();
        int id = view.getId();
        // dialogActivity is the activity of the latest show, so ids are resolved against it even
        // when an older dialog is clicked.
        if (id == ResUtil.getViewId((Context) this.dialogActivity, "kp_id_ok")) {
            if (this.listener != null) {
                this.listener.ok();
            }
            ((ViewGroup) dialog.getParent()).removeView(dialog);
            return;
        } else if (id == ResUtil.getViewId((Context) this.dialogActivity, "kp_id_cancel")) {
            if (this.listener != null) {
                this.listener.cancel();
            }
            ((ViewGroup) dialog.getParent()).removeView(dialog);
            return;
        } else if (id == ResUtil.getViewId((Context) this.dialogActivity, "kp_id_close_btn")) {
            if (this.listener != null) {
                this.listener.close();
            }
            ((ViewGroup) dialog.getParent()).removeView(dialog);
            return;
        }
    }

    /**
     * Looks up kp_dialog_title and kp_ok_title by name and shows a dialog with empty cancel text
     * and type 0. As a result the title is visible and the cancel button and its spacer are
     * hidden.
     */
    public final void showTitleDialog(Activity activity, String message, KPDialogListener listener) {
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        int titleId = resources.getIdentifier("kp_dialog_title", "string", packageName);
        int okTitleId = resources.getIdentifier("kp_ok_title", "string", packageName);
        showDialogWithButtons(activity, activity.getString(titleId), message, activity.getString(okTitleId), "", listener, 0);
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Each call inflates and adds a new full-size layer; earlier dialogs stay attached until their
     * own buttons remove them.
     */
    public final void showDialogWithButtons(Activity activity, String title, String message, String okText, String cancelText, KPDialogListener listener, int type) {
        KPLog.i("Dialog Show");
        this.dialogActivity = activity;
        this.listener = listener;
        // Null becomes empty so that the length checks below can decide visibility.
        if (cancelText == null) {
            cancelText = "";
        }
        int identifier = activity.getResources().getIdentifier("kp_dialog", "layout", activity.getPackageName());
        // With a null root, attachToRoot has no effect and inflate returns the layout's own root.
        // That root is then added over the content with MATCH_PARENT (-1) in both directions.
        this.view = LayoutInflater.from(this.dialogActivity).inflate(identifier, (ViewGroup) null, true);
        this.dialogActivity.addContentView(this.view, new LinearLayout.LayoutParams(-1, -1));
        int titleId = ResUtil.getViewId((Context) this.dialogActivity, "kp_id_dialog_title");
        int okImageId = ResUtil.getViewId((Context) this.dialogActivity, "kp_id_dialog_ok_img");
        int descId = ResUtil.getViewId((Context) this.dialogActivity, "kp_id_dialog_desc");
        int okId = ResUtil.getViewId((Context) this.dialogActivity, "kp_id_ok");
        int cancelId = ResUtil.getViewId((Context) this.dialogActivity, "kp_id_cancel");
        int closeId = ResUtil.getViewId((Context) this.dialogActivity, "kp_id_close_btn");
        TextView titleView = (TextView) this.view.findViewById(titleId);
        ImageView imageView = (ImageView) this.view.findViewById(okImageId);
        TextView descView = (TextView) this.view.findViewById(descId);
        Button okButton = (Button) this.view.findViewById(okId);
        Button cancelButton = (Button) this.view.findViewById(cancelId);
        Button closeButton = (Button) this.view.findViewById(closeId);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // These tags are set before any click can happen; handleClick depends on both the button
        // tag and the view tag being present.
        this.view.setTag(listener);
        okButton.setTag(this.view);
        cancelButton.setTag(this.view);
        closeButton.setTag(this.view);
        titleView.setText(title);
        descView.setText(message);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        ((TextView) this.view.findViewById(ResUtil.getViewId((Context) this.dialogActivity, "kp_id_space"))).setVisibility(cancelText.length() != 0 ? View.VISIBLE : View.GONE);
        // Like the kp_id_space spacer above, the cancel button shows only when cancelText is
        // non-empty.
        cancelButton.setVisibility(cancelText.length() != 0 ? View.VISIBLE : View.GONE);
        // type 0 shows the title and hides the image, 1 hides the title and shows the image, and
        // any other value, such as 2, hides both.
        titleView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        imageView.setVisibility(type != 1 ? View.GONE : View.VISIBLE);
    }
}
