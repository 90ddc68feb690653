/*
 * Second step of account deletion: the user must tick a confirmation box before OK sends the
 * delete request through KPHttpMgr. confirmChecked is the state shared by onShow, the box toggle
 * and the OK handler, and setData clears it. KPCombineAppData.userSDKDeleteAccount decides whether
 * the result is awaited. When the flag is set, a loading indicator shows and deleteCallback
 * handles the reply. When it is not set, the request is sent without a callback and the flow ends
 * at once. Cancel and close dismiss every dialog, including the DeleteDialog beneath.
 */
package peltetia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.ui.widget.KPCombineToast;
import com.kp.combine.sdk.ui.widget.KPLoading;

import java.util.HashMap;

import kpcombineg.HttpResult;

import garravan.DialogManager;
import garravan.PrefsUtil;
import garravan.SessionManager;

import kpcombiner.BaseDialog;
import kpcombiner.DialogHelper;

import kpcombines.StringResolver;

public class DeleteConfirmDialog extends BaseDialog {
   public Activity activity;
   public boolean confirmChecked;
   public ImageView checkIcon;
   /**
    * This handles the reply only when userSDKDeleteAccount is set. It hides the loading indicator
    * first, matching the show made before the request.
    */
   public KPHttpResultCallback deleteCallback = new KPHttpResultCallback() {
      @Override
      public void result(HttpResult result) {
         super.result(result);
         KPLoading.getInstance().hide();
         DeleteConfirmDialog dialog;
         // On success all dialogs close, the stored current user is removed from preferences and
         // the history list is reloaded. An alert then reports the outcome, and its listener
         // receives the deleted flag.
         if(result.success) {
            DialogManager.getInstance().dismissAll();
            dialog = DeleteConfirmDialog.this;
            boolean success = result.success;
            String failKey = "kp_delete_fail";
            boolean deleted = success;
            if(success) {
               deleted = success;
               // With no current user model, the preference cleanup is skipped but deleted stays
               // true, so the alert still shows the completion text.
               if(KPCombineAppData.getInstance().userModel != null) {
                  PrefsUtil.removeUserModel(dialog.activity, KPCombineAppData.getInstance().userModel);
                  KPCombineAppData.getInstance().getHistoryUser(dialog.activity);
                  deleted = success;
               }
            }

            String messageKey = failKey;
            if(deleted) {
               messageKey = "kp_delete_complete";
            }

            DialogHelper.getInstance().showAlert(dialog.activity, StringResolver.getString("kp_delete_title"), StringResolver.getString(messageKey), StringResolver.getString("kp_ok_title"), "", new DeleteResultListener(dialog, deleted));
         } else {
            // On failure the dialogs stay open and only a toast is shown, so the user can press OK
            // again.
            dialog = DeleteConfirmDialog.this;
            KPCombineToast.show(dialog.activity, StringResolver.getString("kp_delete_fail"));
         }

      }
   };

   @Override
   public void onShow(Activity host, Object data) {
      this.hostActivity = host;
      KPCombineLog.i("KPDeleteDialogConfirm show");
      this.activity = host;
      int layoutId = KPResourceUtil.getLayoutId(host, "kp_combine_delete_dialog_confirm");
      this.rootView = LayoutInflater.from(this.activity).inflate(layoutId, null, true);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      host.addContentView(this.rootView, params);
      int titleId = KPResourceUtil.getId(this.activity, "id_delete_title");
      int boxDescId = KPResourceUtil.getId(this.activity, "id_delete_box_desc");
      int descId = KPResourceUtil.getId(this.activity, "id_dialog_desc");
      int boxId = KPResourceUtil.getId(this.activity, "id_delete_box");
      int boxImageId = KPResourceUtil.getId(this.activity, "id_delete_box_img");
      int closeId = KPResourceUtil.getId(this.activity, "id_close_img");
      int cancelId = KPResourceUtil.getId(this.activity, "id_cancel");
      int okId = KPResourceUtil.getId(this.activity, "id_ok");
      TextView titleView = (TextView)this.rootView.findViewById(titleId);
      TextView boxDescView = (TextView)this.rootView.findViewById(boxDescId);
      TextView descView = (TextView)this.rootView.findViewById(descId);
      RelativeLayout boxLayout = (RelativeLayout)this.rootView.findViewById(boxId);
      this.checkIcon = (ImageView)this.rootView.findViewById(boxImageId);
      ImageView closeImage = (ImageView)this.rootView.findViewById(closeId);
      Button cancelButton = (Button)this.rootView.findViewById(cancelId);
      Button okButton = (Button)this.rootView.findViewById(okId);
      boxLayout.setOnClickListener(this);
      closeImage.setOnClickListener(this);
      cancelButton.setOnClickListener(this);
      okButton.setOnClickListener(this);
      titleView.setText(StringResolver.getString("kp_delete_title"));
      boxDescView.setText(StringResolver.getString("kp_delete_condition_ok"));
      descView.setText(StringResolver.getString("kp_delete_desc_4"));
      cancelButton.setText(StringResolver.getString("kp_cancel_title"));
      okButton.setText(StringResolver.getString("kp_ok_title"));
      ImageView icon = this.checkIcon;
      byte visibility;
      // The check mark matches confirmChecked when the view is built.
      if(this.confirmChecked) {
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }

      icon.setVisibility(visibility);
   }

   @Override
   public void setData(Object data) {
      // The data argument is ignored. This call only resets the tick, so a confirmation given
      // earlier is not carried over.
      this.confirmChecked = false;
   }

   @Override
   public void onViewClicked(View view) {
      int clickedId = view.getId();
      int boxId = KPResourceUtil.getId(this.activity, "id_delete_box");
      int closeId = KPResourceUtil.getId(this.activity, "id_close_img");
      int cancelId = KPResourceUtil.getId(this.activity, "id_cancel");
      int okId = KPResourceUtil.getId(this.activity, "id_ok");
      // A tap anywhere in the box layout flips confirmChecked and updates the check mark in the
      // same way onShow does.
      if(clickedId == boxId) {
         KPCombineLog.i("隐私box点击");
         boolean checked;
         if(!this.confirmChecked) {
            checked = true;
         } else {
            checked = false;
         }

         this.confirmChecked = checked;
         ImageView icon = this.checkIcon;
         byte visibility;
         if(this.confirmChecked) {
            visibility = View.VISIBLE;
         } else {
            visibility = View.GONE;
         }

         icon.setVisibility(visibility);
      } else if(clickedId == closeId || clickedId == cancelId) {
         DialogManager.getInstance().dismissAll();
      } else if(clickedId == okId) {
         // Without the tick, OK only shows a toast and sends nothing.
         if(!this.confirmChecked) {
            KPCombineToast.show(this.activity, StringResolver.getString("kp_delete_condition_confirm"));
         } else {
            HashMap<String, Object> params = new HashMap<>();
            byte sendRequest;
            // isSendRequest is 1 when userSDKDeleteAccount is set and 0 otherwise; the same flag
            // then picks the branch below.
            if(KPCombineAppData.getInstance().userSDKDeleteAccount) {
               sendRequest = 1;
            } else {
               sendRequest = 0;
            }

            params.put("isSendRequest", Integer.valueOf(sendRequest));
            if(KPCombineAppData.getInstance().userSDKDeleteAccount) {
               KPLoading.getInstance().show();
               KPHttpMgr.getInstance().accountDeleteRequest(params, this.deleteCallback);
            } else {
               // Without the flag, no callback is passed. Dialogs close and deleteResult(true)
               // is sent right away, before any reply exists, so the outcome of the request is
               // never reported here.
               KPHttpMgr.getInstance().accountDeleteRequest(params, null);
               DialogManager.getInstance().dismissAll();
               SessionManager.getInstance().deleteResult(true);
            }
         }
      }

   }
}
