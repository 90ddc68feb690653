package garravan;

import android.app.Activity;

import com.kp.base.sdk.callback.KPDelayCallback;
import com.kp.combine.sdk.model.KPCombineAppData;

/**
 * After an account deletion: takes the player off the saved login history and reloads it.
 */
public class DeleteResultTask implements KPDelayCallback {
    public final AccountMgr owner;
    public final Activity activity;

    public DeleteResultTask(AccountMgr owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void result() {
        PrefsUtil.removeUserModel(activity, KPCombineAppData.getInstance().userModel);
        KPCombineAppData.getInstance().getHistoryUser(activity);
    }
}
