package quatevel;

import android.app.Activity;
import android.view.View;

import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.callback.KPDialogListener;

import java.util.Map;

import garravan.DialogManager;
import kpcombines.StringResolver;
import peldenix.TipDialog;

/**
 * The anti-addiction notice: the combine side's tip dialog (layout kp_combine_anti_tip_dialog) with
 * a switch-account button. Its data is a map: "msg" the text, "showSwitchAccount" whether the
 * switch-account button shows, "listener" told of the buttons. OK closes it and calls close() when
 * switching is offered, ok() otherwise; switch calls msg(0).
 */
public class AntiDialog extends TipDialog {
    public boolean showSwitchAccount;
    public KPDialogListener listener;

    @Override
    public void setData(Object data) {
        Map<?, ?> args = (Map<?, ?>) data;
        title = StringResolver.getString("kp_dialog_title");
        content = (String) args.get("msg");
        okText = StringResolver.getString("kp_known_title");
        showSwitchAccount = Boolean.TRUE.equals(args.get("showSwitchAccount"));
        listener = (KPDialogListener) args.get("listener");
    }

    @Override
    public void onCreate(Activity activity, Object data) {
        super.onCreate(activity, data);
        View switchButton = contentView.findViewById(KPResourceUtil.getId(activity, "id_switch_account"));
        switchButton.setOnClickListener(this);
        switchButton.setVisibility(showSwitchAccount ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        boolean ok = id == KPResourceUtil.getId(hostActivity, "id_dialog_ok");
        if (!ok && id != KPResourceUtil.getId(hostActivity, "id_switch_account")) {
            return;
        }
        DialogManager.getInstance().dismiss(this);
        if (listener == null) {
            return;
        }
        if (!ok) {
            listener.msg(0);
        } else if (showSwitchAccount) {
            listener.close();
        } else {
            listener.ok();
        }
    }
}
