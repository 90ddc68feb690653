package quatevel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.callback.KPDialogListener;

import java.util.Map;

import garravan.DialogManager;
import kpcombines.StringResolver;

/**
 * The anti-addiction notice (layout kp_combine_anti_dialog). Its data is a map: "msg" the text,
 * "showSwitchAccount" whether a switch-account button shows, "listener" told of the buttons. OK
 * closes it and calls close() when switching is offered, ok() otherwise; switch calls msg(0).
 */
public class AntiDialog extends kpcombiner.BaseDialog {
    public String message;
    public boolean showSwitchAccount;
    public KPDialogListener listener;

    @Override
    public void setData(Object data) {
        Map<?, ?> args = (Map<?, ?>) data;
        message = (String) args.get("msg");
        showSwitchAccount = Boolean.TRUE.equals(args.get("showSwitchAccount"));
        listener = (KPDialogListener) args.get("listener");
    }

    @Override
    public void onCreate(Activity activity, Object data) {
        hostActivity = activity;
        contentView = LayoutInflater.from(activity).inflate(KPResourceUtil.getLayoutId(activity, "kp_combine_anti_dialog"), null, true);
        activity.addContentView(contentView, new LinearLayout.LayoutParams(-1, -1));
        TextView titleView = contentView.findViewById(KPResourceUtil.getId(activity, "id_dialog_title"));
        TextView descView = contentView.findViewById(KPResourceUtil.getId(activity, "id_dialog_desc"));
        Button okButton = contentView.findViewById(KPResourceUtil.getId(activity, "id_ok"));
        Button switchButton = contentView.findViewById(KPResourceUtil.getId(activity, "id_switch_account"));
        okButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        switchButton.setVisibility(showSwitchAccount ? View.VISIBLE : View.GONE);
        titleView.setText(StringResolver.getString("kp_dialog_title"));
        descView.setText(message);
        okButton.setText(StringResolver.getString("kp_known_title"));
    }

    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        boolean ok = id == KPResourceUtil.getId(hostActivity, "id_ok");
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
