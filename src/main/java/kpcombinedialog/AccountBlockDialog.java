package kpcombinedialog;

import android.view.View;

import com.kp.base.sdk.callback.KPCommonCallback;
import com.kp.base.sdk.utils.KPResourceUtil;

import org.json.JSONObject;

import talrodex.BlacklistDialog;

/**
 * The blocked-account notice of KPCombineSDK.httpLoginRequest: the blacklist notice whose OK closes
 * it and tells the "callback" of its data message(true) (the game's onBlock) instead of leaving
 * the app.
 */
public class AccountBlockDialog extends BlacklistDialog {
    public KPCommonCallback callback;

    @Override
    public void setData(Object data) {
        super.setData(data);
        callback = (KPCommonCallback) ((JSONObject) data).opt("callback");
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() != KPResourceUtil.getId(hostActivity, "kp_combine_id_blacklist_ok")) {
            super.onViewClick(v);
            return;
        }
        dismiss();
        if (callback != null) {
            callback.message(true);
        }
    }
}
