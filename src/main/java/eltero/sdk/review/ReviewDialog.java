/*
 * Review prompt: setActivity inflates a layout, fills the title with the app's label, and wires
 * three buttons to this listener. Any click first removes the dialog, then maps the button to an
 * index: good 1, bad 2, ignore 3, or 0 for anything else. Good on a non-CN build runs
 * ReviewFinishCallback, and bad opens feedback when the user is logged in. Finally the index is
 * sent with status 1 to CallbackHub's reviewCallback.
 */
package eltero.sdk.review;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.model.KPAppData;
import com.kp.sdk.response.KPReviewResponse;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import valredex.BaseClickListener;
import eltero.sdk.config.SdkConfigFlags;
import tortetro.core.CallbackHub;
import tortetro.core.FeedbackLauncher;
import app.core.ManagerImpl;
import app.core.ManagerPointer;
import tortetro.core.PageNavigator;

/**
 * 评价弹窗：好评、差评、忽略三个按钮，选择结果通过评价回调返回。
 */
public final class ReviewDialog extends BaseClickListener {
    public TextView titleText;

    public Button goodButton;
    public Button badButton;
    public Button ignoreButton;
    public Activity hostActivity;

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
        KPLog.i("KPReview Show");
        hostActivity = activity;

        String layoutName = "kp_dialog_review";

        int resId = activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
        view = LayoutInflater.from(hostActivity).inflate(resId, null, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        hostActivity.addContentView(view, layoutParams);

        int titleResId = ResUtil.getViewId(hostActivity, "kp_review_title_tx");
        int goodResId = ResUtil.getViewId(hostActivity, "kp_review_good_btn");
        int badResId = ResUtil.getViewId(hostActivity, "kp_review_bad_btn");
        int ignoreResId = ResUtil.getViewId(hostActivity, "kp_review_ignore_btn");


        titleText = view.findViewById(titleResId);
        goodButton = view.findViewById(goodResId);
        badButton = view.findViewById(badResId);
        ignoreButton = view.findViewById(ignoreResId);

        ApplicationInfo applicationInfo = hostActivity.getApplicationInfo();
        String gameName = applicationInfo.loadLabel(hostActivity.getPackageManager()).toString();
        // The translated template is expected to hold a format placeholder for the app name; the
        // label comes from the manifest.
        String title = String.format(LanguageUtil.translate("kp_review_title"), gameName);


        titleText.setText(title);

        goodButton.setText(LanguageUtil.translate("kp_review_good"));
        badButton.setText(LanguageUtil.translate("kp_review_bad"));
        ignoreButton.setText(LanguageUtil.translate("kp_review_ignore"));

        goodButton.setOnClickListener(this);
        badButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);

    }

    @Override
    public final void onData(Object data) {

    }

    @Override
    public final void handleClick(View view) {
        // The dialog is removed before the button is identified, so even an unrecognized view
        // closes it.
        PageNavigator.getInstance().removeViewOfType(ReviewDialog.class);
        int viewId = view.getId();
        int goodResId = ResUtil.getViewId(hostActivity, "kp_review_good_btn");
        int badResId = ResUtil.getViewId(hostActivity, "kp_review_bad_btn");
        int ignoreResId = ResUtil.getViewId(hostActivity, "kp_review_ignore_btn");

        // Stays 0 if the view matches none of the three buttons, and 0 is still reported below.
        int index = 0;
        if (viewId == goodResId) {
            index = 1;

            if (!SdkConfigFlags.isCN) {
                ReviewFinishCallback callback = new ReviewFinishCallback();
                // Makes sure a ManagerImpl exists before the finish callback runs on non-CN
                // builds.
                if (ManagerPointer.instance == null) {
                    ManagerPointer.instance = new ManagerImpl();
                }
                // Called directly with false; it only forwards the value to the superclass and
                // logs it.
                callback.message(false);
            }

        } else if (viewId == badResId) {
            index = 2;
            // Feedback opens only for logged-in users; otherwise the choice is just reported.
            if (KPAppData.getInstance().isLogin) {
                FeedbackLauncher.getInstance();
                FeedbackLauncher.openFeedback();
            }

        } else if (viewId == ignoreResId) {
            index = 3;
        }


        CallbackHub callbackHub = CallbackHub.getInstance();
        if (callbackHub.reviewCallback != null) {
            KPReviewResponse response = new KPReviewResponse();
            response.index = index;
            response.setStatus(1);
            // Unlike the delete callback, reviewCallback is not cleared, so each review click
            // reports again.
            callbackHub.reviewCallback.result(response);
        }
    }
}
