/*
 * First step of account deletion: it shows the role name and a confirm button that stays locked by
 * a 15-second ConfirmCountDown. onData supplies the KPRoleModel and setActivity builds the view
 * and starts the timer. handleClick moves on to DeleteConfirmDialog through PageNavigator only
 * after the timer has set okEnabled. Cancel and close pop this view.
 */
package eltero.sdk.delete;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import valredex.BaseClickListener;
import tortetro.core.PageNavigator;

/**
 * 注销账号第一步：展示角色名，15 秒倒计时结束后才能确认。
 */
public final class DeleteDialog extends BaseClickListener {
    public Activity hostActivity;
    public KPRoleModel role;

    /**
     * Only one timer is kept; a new setActivity cancels the old one so two timers never write to
     * the same button.
     */
    public ConfirmCountDown countDownTimer;

    /**
     * Written by ConfirmCountDown; false until the countdown finishes.
     */
    public boolean okEnabled = false;
    public Button okButton;

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
        KPLog.i("Delete show");

        hostActivity = activity;

        String layoutName = "kp_delete_dialog";

        int resId = activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
        view = LayoutInflater.from(hostActivity).inflate(resId, null, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        hostActivity.addContentView(view, layoutParams);



        int titleResId = ResUtil.getViewId(hostActivity, "kp_id_delete_title");
        int descResId = ResUtil.getViewId(hostActivity, "kp_id_dialog_desc");

        int okResId = ResUtil.getViewId(hostActivity, "kp_id_ok");
        int cancelResId = ResUtil.getViewId(hostActivity, "kp_id_cancel");
        int closeImgResId = ResUtil.getViewId(hostActivity, "kp_id_close_img");



        TextView titleText = view.findViewById(titleResId);
        TextView descText = view.findViewById(descResId);

        okButton = view.findViewById(okResId);
        Button cancelButton = view.findViewById(cancelResId);
        ImageView closeImage = view.findViewById(closeImgResId);


        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);


        titleText.setText(LanguageUtil.translate( "kp_delete_title"));
        // role must already be set by onData, or this call throws a NullPointerException.
        descText.setText(LanguageUtil.translate( "kp_delete_desc_1") +  role.getRoleName() +"\n" +LanguageUtil.translate( "kp_delete_desc_2" )+ LanguageUtil.translate( "kp_delete_desc_3" ));

        cancelButton.setText(LanguageUtil.translate( "kp_cancel_title" ));

        // Reset here so a reopened dialog is locked again until the new countdown ends.
        okEnabled = false;

        if (countDownTimer != null) {
            // 取消先前的倒计时
            countDownTimer.cancel();
            countDownTimer = null; // 重置计时器变量
        }
        String okTitle = LanguageUtil.translate( "kp_ok_title" );
        // 15000 ms with 1000 ms ticks shows 15s down to 1s before unlocking.
        countDownTimer = new ConfirmCountDown(this, 15000, okTitle);

        countDownTimer.start();
    }

    @Override
    public final void onData(Object data) {
        // The cast expects a KPRoleModel; other types throw ClassCastException.
        role = (KPRoleModel) data;
    }

    @Override
    public final void handleClick(View view) {
        int viewId = view.getId();

        int okResId = ResUtil.getViewId(hostActivity, "kp_id_ok");
        int cancelResId = ResUtil.getViewId(hostActivity, "kp_id_cancel");
        int closeImgResId = ResUtil.getViewId(hostActivity, "kp_id_close_img");


        if (viewId == okResId) {
            // Early taps are only logged; the click does nothing else.
            if (!okEnabled) {
                KPLog.i("倒计时未到");
            } else {
                KPLog.i("点击了删除");
                // The confirm dialog is pushed on top of this view, so its close and cancel
                // buttons clear both.
                PageNavigator.getInstance().showView(DeleteConfirmDialog.class);
            }

        } else if (viewId == cancelResId || viewId == closeImgResId) {
            // cancel
            PageNavigator.getInstance().closeTopView();
        }
    }
}
