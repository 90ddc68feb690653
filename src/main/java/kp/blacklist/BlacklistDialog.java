/*
 * Shows the blacklist notice over the host activity and handles its two buttons. onData stores an
 * unblock time taken from a JSON object. setActivity inflates the layout and builds the message
 * from that stored time. handleClick either opens feedback or removes the notice and restarts the
 * flow. When KPAppData's douYinChannel flag is set, that restart clears state and shows
 * OneLoginDialog; otherwise it calls initSdk. The message is built only once, inside setActivity,
 * so onData has to run first for an unblock time to appear in the text.
 */
package kp.blacklist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import tortetro.core.FeedbackLauncher;
import tortetro.core.SdkBootstrap;
import tortetro.core.StateHolder;
import tortetro.core.PageNavigator;
import tortetro.login.OneLoginDialog;
import valredex.BaseClickListener;

import org.json.JSONObject;

public final class BlacklistDialog extends BaseClickListener {
    /**
     * Unblock timestamp read from the "unblackTime" key in onData. It stays 0 when the key is
     * absent, and any value of 0 or less selects the message without an end time.
     */
    public long unblockTime;

    public Activity hostActivity;

    
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.hostActivity = activity;

        // The layout is resolved by resource name and added over the activity's existing content
        // at full width and height (-1 is MATCH_PARENT).
        int layoutID = activity.getResources().getIdentifier("kp_dialog_blacklist", "layout", activity.getPackageName());
        view = LayoutInflater.from(hostActivity).inflate(layoutID, null, true);
        hostActivity.addContentView(view, new LinearLayout.LayoutParams(-1, -1));

        int titleID = ResUtil.getViewId(hostActivity, "kp_id_dialog_blacklist_title");
        int contentID = ResUtil.getViewId(hostActivity, "kp_id_dialog_blacklist_content");
        int feedbackID = ResUtil.getViewId(hostActivity, "kp_id__blacklist_feedback");
        int okID = ResUtil.getViewId(hostActivity, "kp_id_blacklist_ok");

        TextView titleTV = view.findViewById(titleID);
        TextView contentTV = view.findViewById(contentID);
        Button feedbackBtn = view.findViewById(feedbackID);
        Button okBtn = view.findViewById(okID);

        feedbackBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        // 黑名单描述
        String content = LanguageUtil.translate("kp_blacklist_desc");
        String descEndTime = LanguageUtil.translate("kp_blacklist_desc_end_time");
        // With a positive time, the end-time template is formatted with the time wrapped in
        // parentheses, which replaces the plain description. With 0, the plain kp_blacklist_desc
        // text is shown unchanged.
        if (0 < this.unblockTime) {
            String endTime = "(" + KPStrUtil.formatTime(this.unblockTime) + ")";
            content = String.format(descEndTime, endTime);
        }

        titleTV.setText(LanguageUtil.translate("kp_dialog_title"));
        contentTV.setText(content);
        feedbackBtn.setText(LanguageUtil.translate("kp_dialog_feedback"));
        okBtn.setText(LanguageUtil.translate("kp_ok_title"));
    }


    @Override
    public void onData(Object data) {
        // A null argument or one that is not a JSONObject throws inside the try. The exception is
        // only printed, and unblockTime keeps its previous value.
        try {
            JSONObject obj = (JSONObject) data;

            unblockTime = obj.optLong("unblackTime", 0);

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyed() {
        KPLog.i("被销毁了");
        KPLog.i("KPBlockList 销毁了");
    }


    @Override
    public void handleClick(View v) {
        int id = v.getId();
        // Both IDs are looked up by name again on every click, using the same names that
        // setActivity used when it attached the listeners.
        int feedbackID = ResUtil.getViewId(hostActivity, "kp_id__blacklist_feedback");
        int okID = ResUtil.getViewId(hostActivity, "kp_id_blacklist_ok");

        if (id == feedbackID) {
            FeedbackLauncher.getInstance().openFeedback();
        } else if (id == okID) {
            // 移除
            PageNavigator.getInstance().removeViewOfType(BlacklistDialog.class);

            // On this channel the activity state, app data and StateHolder are all cleared before
            // OneLoginDialog is shown, so that dialog opens on reset data.
            if (KPAppData.getInstance().douYinChannel) {
                SdkBootstrap.getInstance().clearActivityState();
                KPAppData.getInstance().resetData();
                StateHolder.getInstance().clearAll();
                PageNavigator.getInstance().showView(OneLoginDialog.class);
            } else {
                SdkBootstrap.getInstance().initSdk();
            }
        }
    }
}
