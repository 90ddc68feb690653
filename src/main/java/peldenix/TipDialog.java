/*
 * Shows a one-button tip panel with a title, a body text and a confirm button, laid over the host
 * activity's own content. setData takes the texts and an optional callback from a Map. onCreate
 * copies those fields into the inflated views once, so values given to setData appear only if it
 * runs before onCreate. Tapping the confirm button closes the topmost dialog through DialogManager
 * and then reports status 1 to the stored callback, if there is one.
 */
package peldenix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.utils.KPResourceUtil;

import java.util.Map;

import garravan.DialogManager;

import kpcombiner.BaseDialog;

public class TipDialog extends BaseDialog {
    public Activity activity;
    public KPCombineBaseCallback callback;

    public String title = "";

    public String content = "";

    public String okText = "";

    @Override
    public void onCreate(Activity activity, Object data) {
        hostActivity = activity;

        this.activity = activity;
        int layoutId = KPResourceUtil.getLayoutId(activity, "kp_combine_anti_tip_dialog");
        // With a null root the attach flag has no effect, so the inflated view is returned
        // unattached and is added to the activity in the next steps.
        contentView = LayoutInflater.from(this.activity).inflate(layoutId, null, true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The panel is added on top of the activity's existing content and fills it, rather than
        // being shown as a separate window.
        activity.addContentView(contentView, layoutParams);

        int titleId = KPResourceUtil.getId(activity, "id_dialog_title");
        TextView titleView = contentView.findViewById(titleId);
        titleView.setText(this.title);
        titleView.requestLayout();
        int contentId = KPResourceUtil.getId(activity, "id_dialog_content");
        // This local shadows the contentView field, so the field is reached through
        // this.contentView for the lookups that follow.
        TextView contentView = this.contentView.findViewById(contentId);
        contentView.setText(this.content);
        contentView.requestLayout();
        int okButtonId = KPResourceUtil.getId(activity, "id_dialog_ok");
        Button okButton = this.contentView.findViewById(okButtonId);
        okButton.setText(this.okText);
        // The dialog itself listens for clicks, and those clicks are handled in onViewClick below.
        okButton.setOnClickListener(this);
        okButton.requestLayout();
        okButton.getParent().requestLayout();
    }

    @Override
    public void setData(Object userInfo) {
        // The cast sits outside the try. A non-Map argument fails here uncaught, while a null
        // argument fails inside the try on the first get.
        Map<String, Object> params = (Map<String, Object>) userInfo;

        // If a value has the wrong type, the fields assigned before it keep their new values and
        // the later ones keep their old ones.
        try {
            this.title = (String) params.get("title");
            this.content = (String) params.get("content");
            this.okText = (String) params.get("");
            this.callback = (KPCombineBaseCallback) params.get("callback");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        KPCombineLog.i("");
        KPCombineLog.i("KPDialogLarge 销毁了");
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        // The button id is looked up by name again at click time and compared with the id of the
        // clicked view.
        int okButtonId = KPResourceUtil.getId(hostActivity, "id_dialog_ok");
        if (viewId == okButtonId) {
            // The dialog is closed before the callback runs, so the callback never sees this panel
            // still on screen.
            DialogManager.getInstance().closeTop();

            if (callback != null) {
                KPCombineResponse response = new KPCombineResponse();
                response.setStatus(1);
                callback.result(response);
            }
        }
    }
}
