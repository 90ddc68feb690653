/*
 * Deferred action that first removes the current user from the persisted login history, then calls
 * KPAppData.getHistoryUser with the same activity.
 */
package tortetro.core;

import android.app.Activity;
import android.content.Context;

import com.kp.sdk.model.KPAppData;

import app.callback.ActionCallback;

public final class HistoryClearTask implements ActionCallback {
    public final Activity activity;

    public HistoryClearTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke() {
        UserHistoryStore.removeUser((Context)this.activity, KPAppData.getInstance().userModel);
        KPAppData.getInstance().getHistoryUser(this.activity);
    }
}
