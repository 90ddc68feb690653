/*
 * Shows a block notice with a title, a description, a feedback button and an ok button. setData
 * reads the unblock time from a JSONObject, and onCreate uses it to choose the description text,
 * so setData must run first for the end time to appear. All texts come from StringResolver by key.
 * Feedback opens the feedback flow through BlacklistManager, and ok exits the app.
 */
package talrodex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.base.sdk.callback.KPCommonCallback;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.utils.KPUIUtil;

import garravan.BlacklistManager;

import kpcombiner.BaseDialog;

import kpcombines.StringResolver;

import org.json.JSONObject;

public class BlacklistDialog extends BaseDialog {
    public Activity activity;
    /**
     * A value of 0 or less keeps the plain description. A positive value is passed to
     * KPStrUtil.formatTime and shown as the end of the block.
     */
    public long unblockTime;

    @Override
    public void onCreate(Activity activity, Object data) {
        hostActivity = activity;

        int layoutId = KPResourceUtil.getLayoutId(hostActivity, "kp_combine_dialog_blacklist");
        this.activity = activity;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        contentView = layoutInflater.inflate(layoutId, null, true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity.addContentView(contentView, layoutParams);

        int titleId = KPResourceUtil.getId(hostActivity, "kp_combine_id_dialog_blacklist_title");
        int contentId = KPResourceUtil.getId(hostActivity, "kp_combine_id_dialog_blacklist_content");
        // The feedback id name is written with a double underscore, and it must match the layout
        // exactly.
        int feedbackId = KPResourceUtil.getId(hostActivity, "kp_combine_id__blacklist_feedback");
        int okId = KPResourceUtil.getId(hostActivity, "kp_combine_id_blacklist_ok");
        TextView titleTx = contentView.findViewById(titleId);
        TextView contentTx = contentView.findViewById(contentId);
        Button feedbackButton = contentView.findViewById(feedbackId);
        Button okButton = contentView.findViewById(okId);
        feedbackButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        String content = StringResolver.getString("kp_blacklist_desc");
        String contentEndTime = StringResolver.getString("kp_blacklist_desc_end_time");
        // with an unblock time, the text shows when the block ends
        if (unblockTime > 0) {
            // The format argument is the formatted time followed by a closing parenthesis. If
            // formatTime returns T, the template receives "T)".
            content = String.format(contentEndTime, new StringBuilder("").append(KPStrUtil.formatTime(unblockTime)).append(")").toString());
        }
        String title = StringResolver.getString("kp_dialog_title");
        String feedback = StringResolver.getString("kp_dialog_feedback");
        String ok = StringResolver.getString("kp_ok_title");
        titleTx.setText(title);
        contentTx.setText(content);
        feedbackButton.setText(feedback);
        okButton.setText(ok);
    }

    @Override
    public void onDestroy() {
        KPCombineLog.i("");
        KPCombineLog.i("KPBlockList 销毁了");
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        // Both ids are looked up by name on each click and compared with the id of the clicked
        // view.
        int feedbackId = KPResourceUtil.getId(hostActivity, "kp_combine_id__blacklist_feedback");
        int okId = KPResourceUtil.getId(hostActivity, "kp_combine_id_blacklist_ok");
        if (viewId == feedbackId) {
            BlacklistManager.getInstance().openFeedback();
        } else if (viewId == okId) {
            // The exit uses the activity returned by KPUIUtil.getActivity, not the activity stored
            // in this dialog.
            KPUIUtil.exitApp(KPUIUtil.getActivity());
        }
    }

    @Override
    public void setData(Object userInfo) {
        try {
            // A null argument or one that is not a JSONObject throws inside the try. Because both
            // Exception and Error are caught, unblockTime keeps its earlier value.
            JSONObject json = (JSONObject) userInfo;
            // optLong returns 0 when the key is missing or cannot be read as a number, which leads
            // to the plain description.
            unblockTime = json.optLong("unblackTime", 0);
            KPCommonCallback callback = (KPCommonCallback) json.opt("callback");
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
