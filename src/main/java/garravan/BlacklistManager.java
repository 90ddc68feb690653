package garravan;

import android.app.Activity;
import android.content.Intent;

import com.kp.combine.sdk.ui.KPCombineFeedbackActivity;
import com.kp.combine.sdk.utils.KPUIUtil;

/**
 * The blocked player's way out: the feedback page. Its answer comes back to ActivityResultMgr
 * under request code 16202 (status 1: log out).
 */
public class BlacklistManager {
    public static BlacklistManager instance;

    public static BlacklistManager getInstance() {
        if (instance == null) {
            instance = new BlacklistManager();
        }
        return instance;
    }

    public void openFeedback() {
        Activity activity = KPUIUtil.getActivity();
        activity.startActivityForResult(new Intent(activity, KPCombineFeedbackActivity.class), 16202);
    }
}
