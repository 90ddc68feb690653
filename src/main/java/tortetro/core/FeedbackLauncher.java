/*
 * Opens SDK web pages inside KPFeedbackActivity. openFeedback and openUserCenter each build an
 * intent carrying a NameValuePair: its name holds the page URL from app data and its value holds
 * the translated title. Each then starts the activity for a result from the current SDK activity.
 * The two methods differ only in the URL field and the title key. getInstance lazily creates a
 * shared instance, which the static launchers do not use.
 */
package tortetro.core;

import android.app.Activity;
import android.content.Intent;

import com.kp.sdk.model.KPAppData;
import com.kp.sdk.ui.KPFeedbackActivity;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.LanguageUtil;

import app.pay.model.NameValuePair;

public final class FeedbackLauncher {
    public static FeedbackLauncher instance;

    public static void openFeedback() {
        Activity kpActivity = KPUIUtil.getActivity();
        Intent intent = new Intent(kpActivity, KPFeedbackActivity.class);
        NameValuePair nameValuePair = new NameValuePair();
        nameValuePair.name = KPAppData.getInstance().feedbackUrl;
        nameValuePair.value = LanguageUtil.translate("kp_feedback_title");
        if (KPAppData.getInstance().userModel != null) {
            String mtoken = KPAppData.getInstance().userModel.token;
        }
        // The page reads its URL and title from the webModel extra.
        intent.putExtra("webModel", nameValuePair);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        kpActivity.overridePendingTransition(0, 0);
        // Both launchers pass the same request code, so the result code alone does not tell the
        // two pages apart.
        kpActivity.startActivityForResult(intent, 6202);
    }

    public static FeedbackLauncher getInstance() {
        if (instance == null) {
            instance = new FeedbackLauncher();
        }
        return instance;
    }

    public static void openUserCenter() {
        Activity kpActivity = KPUIUtil.getActivity();
        Intent intent = new Intent(kpActivity, KPFeedbackActivity.class);
        NameValuePair nameValuePair = new NameValuePair();
        // The launch is the same as openFeedback, but it uses the user-center URL and title key.
        nameValuePair.name = KPAppData.getInstance().userCenterUrl;
        nameValuePair.value = LanguageUtil.translate("kp_user_center_title");
        if (KPAppData.getInstance().userModel != null) {
            String mtoken = KPAppData.getInstance().userModel.token;
        }
        intent.putExtra("webModel", nameValuePair);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        kpActivity.overridePendingTransition(0, 0);
        kpActivity.startActivityForResult(intent, 6202);
    }
}
