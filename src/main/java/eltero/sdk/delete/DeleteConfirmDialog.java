/*
 * Second step of account deletion: it inflates a confirm layout into the host activity, toggles a
 * condition checkbox, and submits the delete request only once the box is ticked. When
 * userSDKDeleteAccount is set, it waits for the HTTP result. On success it removes the stored
 * user, refreshes the account history and shows a result dialog whose OK button reports back
 * through DeleteResultListener. Otherwise it sends the request without a result handler and
 * reports status 1 at once. In both paths accountDeleteCallback is invoked at most once and then
 * cleared.
 */
package eltero.sdk.delete;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;

import valredex.BaseClickListener;
import valredex.MidDialog;
import valredex.ToastBanner;
import tortetro.core.CallbackHub;
import tortetro.core.UserHistoryStore;
import tortetro.core.PageNavigator;

/**
 * 注销账号确认：勾选注销条件后提交注销请求。
 */
public final class DeleteConfirmDialog extends BaseClickListener {
    public Activity hostActivity;
    /**
     * Reset to false by onData; setActivity uses it to show or hide the tick icon, so onData
     * should run first.
     */
    public boolean privacyChecked;
    public ImageView privacyIcon;

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
        KPLog.i("KPDeleteDialogConfirm show");

        hostActivity = activity;

        String layoutName = "kp_delete_dialog_confirm";

        // The layout is resolved by name at runtime; an unknown name gives id 0 and inflate would
        // fail.
        int resId = activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
        view = LayoutInflater.from(hostActivity).inflate(resId, null, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        hostActivity.addContentView(view, layoutParams);



        int titleResId = ResUtil.getViewId(hostActivity, "kp_id_delete_title");
        int boxDescResId = ResUtil.getViewId(hostActivity, "kp_id_delete_box_desc");
        int descResId = ResUtil.getViewId(hostActivity, "kp_id_dialog_desc");
        int boxResId = ResUtil.getViewId(hostActivity, "kp_id_delete_box");
        int boxImgResId = ResUtil.getViewId(hostActivity, "kp_id_delete_box_img");
        int closeImgResId = ResUtil.getViewId(hostActivity, "kp_id_close_img");
        int cancelResId = ResUtil.getViewId(hostActivity, "kp_id_cancel");
        int okResId = ResUtil.getViewId(hostActivity, "kp_id_ok");



        TextView titleText = view.findViewById(titleResId);
        TextView boxDescText = view.findViewById(boxDescResId);
        TextView descText = view.findViewById(descResId);

        RelativeLayout boxLayout = view.findViewById(boxResId);

        privacyIcon = view.findViewById(boxImgResId);
        ImageView closeImage = view.findViewById(closeImgResId);

        Button cancelButton = view.findViewById(cancelResId);
        Button okButton = view.findViewById(okResId);


        boxLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);


        titleText.setText(LanguageUtil.translate( "kp_delete_title"));
        boxDescText.setText(LanguageUtil.translate( "kp_delete_condition_ok"));
        descText.setText(LanguageUtil.translate( "kp_delete_desc_4"));


        cancelButton.setText(LanguageUtil.translate( "kp_cancel_title" ));
        okButton.setText(LanguageUtil.translate( "kp_ok_title" ));

        // The icon shows whether the box is ticked: visible means ticked, gone means not.
        privacyIcon.setVisibility(privacyChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onData(Object data) {
        privacyChecked = false;
    }

    @Override
    public final void handleClick(View view) {
        int viewId = view.getId();
        // Ids are looked up again by name on every click rather than cached.
        int boxResId = ResUtil.getViewId(hostActivity, "kp_id_delete_box");

        int closeImgResId = ResUtil.getViewId(hostActivity, "kp_id_close_img");
        int cancelResId = ResUtil.getViewId(hostActivity, "kp_id_cancel");
        int okResId = ResUtil.getViewId(hostActivity, "kp_id_ok");

        if (viewId == boxResId) {
            KPLog.i("隐私box点击");

            // Each tap flips the state, and the icon follows it straight away.
            privacyChecked = !privacyChecked;
            privacyIcon.setVisibility(privacyChecked ? View.VISIBLE : View.GONE);


        } else if (viewId == closeImgResId || viewId == cancelResId) {

            // Close and cancel clear all navigator views, including the earlier DeleteDialog, not
            // just this one.
            PageNavigator.getInstance().clearViews();

        } else if (viewId == okResId) {
            // 确定
            if (!privacyChecked) {
                // Nothing is sent while the box is unticked; the user only sees a banner.
                ToastBanner.showBannerWithMargin(hostActivity, LanguageUtil.translate( "kp_delete_condition_confirm" ), 0.0F);
            } else {
                HashMap<String, Object> data = new HashMap<>();
                // The server receives 1 when the SDK waits for the result itself and 0 when the
                // request is sent without waiting.
                data.put("isSendRequest",KPAppData.getInstance().userSDKDeleteAccount?1:0);
                if (KPAppData.getInstance().userSDKDeleteAccount){
                    // 显示loading
                    KPLoading.getInstance().show();
                    KPHttpMgr.getInstance().accountDeleteRequest(data, resultCallback);
                }else{
                    // No result handler is passed, so the outcome of this request is never seen
                    // here; success is reported regardless.
                    KPHttpMgr.getInstance().accountDeleteRequest(data, null);
                    PageNavigator.getInstance().clearViews();

                    CallbackHub callbackHub = CallbackHub.getInstance();
                    if (callbackHub.accountDeleteCallback != null) {
                        KPResponse response = new KPResponse();
                        response.setStatus(1);
                        callbackHub.accountDeleteCallback.result(response);
                        // Clearing the callback makes sure the game receives only one result per
                        // delete flow.
                        callbackHub.accountDeleteCallback = null;
                    }
                }

            }
        }
    }

    /**
     * Handles the server reply only in the waiting path. The loading indicator is hidden before
     * any branch, so it closes on both success and failure.
     */
    public final KPHttpResultCallback resultCallback = new KPHttpResultCallback(){
        @Override
        public void result(HttpBaseModel result) {
            super.result(result);
            KPLoading.getInstance().hide();

            if(result.success){
                PageNavigator.getInstance().clearViews();
                // The local account data is removed before the result dialog appears, so the
                // history is already updated when the user taps OK.
                setAccountRemove(result.success);
                String resultStr = result.success ? "kp_delete_complete" : "kp_delete_fail";
                // DeleteResultListener(true) reports status 1 to accountDeleteCallback when the
                // dialog's OK is tapped.
                MidDialog.getInstance().show(hostActivity, LanguageUtil.translate( "kp_delete_title" ), LanguageUtil.translate( resultStr ), LanguageUtil.translate("kp_ok_title") ,"", new DeleteResultListener(result.success));

            }else{
                // On failure the views stay open and accountDeleteCallback is neither called nor
                // cleared, so the user can retry.
                ToastBanner.showBannerWithMargin(hostActivity, LanguageUtil.translate( "kp_delete_fail" ), 0.0F);
            }
        }
    };

    /**
     * Does nothing unless the request succeeded and a current user exists. After removing the
     * user, getHistoryUser reloads the stored account list.
     */
    private void setAccountRemove(boolean isSuc) {
        if(isSuc && KPAppData.getInstance().userModel != null){
            //删除账号成功，删除存储的账号数据并刷新历史账号
            UserHistoryStore.removeUser(hostActivity, KPAppData.getInstance().userModel);
            KPAppData.getInstance().getHistoryUser(hostActivity);

        }

    }
}
