/*
 * Shows an anti-addiction notice over the host activity. onData stores the message, listener and
 * switch-account flag from a map. setActivity inflates the layout, fills in the title, message and
 * OK text, and shows or hides the switch-account button. handleClick closes the top view and
 * reports the pressed button to the listener. setActivity reads the fields that onData fills, so
 * the data must arrive first or the message stays empty and no listener is told.
 */
package eltero.realname;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.ResUtil;

import java.util.Map;

import tortetro.core.PageNavigator;
import valredex.BaseClickListener;

// 防沉迷提示弹窗
public final class AntiNoticeDialog extends BaseClickListener {
    public Activity hostActivity;
    public String message;
    public KPDialogListener listener;
    /**
     * When true, the switch-account button is shown and OK reports close() instead of ok().
     */
    public boolean showSwitchAccount;

    @Override
    public final void setActivity(Activity activity) {
        String title = LanguageUtil.translate("kp_dialog_title");
        String ok = LanguageUtil.translate("kp_known_title");
        String msg = this.message;
        boolean showSwitch = this.showSwitchAccount;
        KPDialogListener dialogListener = this.listener;
        // Only hostActivity actually changes here; listener and the flag are written back with the
        // values they already held.
        this.hostActivity = activity;
        this.listener = dialogListener;
        this.showSwitchAccount = showSwitch;
        String dialogTitle = title;
        String okText = ok;
        // The layout is looked up by name at run time; an unknown name yields 0, which inflate
        // rejects with a resource-not-found exception.
        int layoutid = activity.getResources()
                .getIdentifier("kp_anti_dialog", "layout", activity.getPackageName());
        LayoutInflater inflater = LayoutInflater.from(this.hostActivity);
        // With a null root the attach flag has no effect, so the inflated tree itself is returned.
        View rootView = inflater.inflate(layoutid, null, true);
        this.view = rootView;
        // Both -1 values are MATCH_PARENT, so the notice fills the screen and is laid over the
        // activity's existing content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        this.hostActivity.addContentView(this.view, layoutParams);

        int title_id = ResUtil.getResId((Context) this.hostActivity, "kp_id_dialog_title");
        int desc_id = ResUtil.getResId((Context) this.hostActivity, "kp_id_dialog_desc");
        int button_ok = ResUtil.getResId((Context) this.hostActivity, "kp_id_ok");
        int button_switch = ResUtil.getResId((Context) this.hostActivity, "kp_id_switch_account");


        TextView titleView = (TextView) this.view.findViewById(title_id);
        TextView descView = (TextView) this.view.findViewById(desc_id);
        Button okButton = (Button) this.view.findViewById(button_ok);
        Button btnSwitch = (Button) this.view.findViewById(button_switch);


        // Both buttons share this listener, and handleClick tells them apart by view id.
        okButton.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);


        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        int visibility = showSwitch ? View.VISIBLE : View.GONE;
        btnSwitch.setVisibility(visibility);


        titleView.setText(dialogTitle);
        descView.setText(msg);
        okButton.setText(okText);

    }

    @Override
    public final void onData(Object obj) {
        Map data = (Map) obj;
        // Because of unboxing, the map must hold a Boolean under showSwitchAccount; a missing key
        // throws NullPointerException here.
        this.showSwitchAccount = (Boolean) data.get("showSwitchAccount");
        this.message = (String) data.get("msg");
        this.listener = (KPDialogListener) data.get("listener");
    }

    @Override
    public final void handleClick(View view) {
        int id = view.getId();
        int buttonOk = ResUtil.getResId((Context) this.hostActivity, "kp_id_ok");
        int buttonSwitch = ResUtil.getResId((Context) this.hostActivity, "kp_id_switch_account");

        KPDialogListener listener;
        // Either button first closes the top view; with a null listener the notice still closes
        // but nothing is reported.
        if (id == buttonOk) {
            PageNavigator.getInstance().closeTopView();
            if (this.listener != null) {
                // When switch-account is offered, OK counts as a dismissal and reports close()
                // instead of ok().
                if (this.showSwitchAccount) {
                    listener = this.listener;
                    listener.close();
                } else {
                    listener = this.listener;
                    listener.ok();
                }
            }
        } else if (id == buttonSwitch) {
            PageNavigator.getInstance().closeTopView();
            if (this.listener != null) {
                listener = this.listener;
                // The switch-account choice is reported as msg(0).
                listener.msg(0);
            }
        }
    }
}
