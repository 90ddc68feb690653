/*
 * Shows the first step of role deletion: a full-screen view, added on top of the host activity,
 * that names the role and keeps its OK button locked by a 15-second CountdownButtonTimer. The
 * timer writes okButton and countdownFinished directly, so onShow must find the button before
 * starting the timer. Once the countdown has finished, OK opens DeleteConfirmDialog through
 * DialogManager on top of this one. Cancel and close dismiss only the top dialog.
 */
package peltetia;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.utils.KPResourceUtil;

import garravan.DialogManager;

import kpcombines.StringResolver;

import kpcombiner.BaseDialog;

public class DeleteDialog extends BaseDialog {
   public Activity activity;
   public KPCombineRoleModel roleModel;
   public Button okButton;
   public CountDownTimer countdownTimer;
   public boolean countdownFinished = false;

   @Override
   public void setData(Object data) {
      // The cast fails for anything other than a KPCombineRoleModel. onShow reads the role name
      // from this field, so a non-null model must be set before the dialog is shown.
      this.roleModel = (KPCombineRoleModel)data;
   }

   @Override
   public void onShow(Activity host, Object data) {
      this.hostActivity = host;
      KPCombineLog.i("Delete show");
      this.activity = host;
      int layoutId = KPResourceUtil.getLayoutId(host, "kp_combine_delete_dialog");
      this.rootView = LayoutInflater.from(this.activity).inflate(layoutId, null, true);
      // Both MATCH_PARENT, so the inflated view covers the whole content area of the
      // host.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      host.addContentView(this.rootView, params);
      int titleId = KPResourceUtil.getId(this.activity, "id_delete_title");
      int descId = KPResourceUtil.getId(this.activity, "id_dialog_desc");
      int okId = KPResourceUtil.getId(this.activity, "id_ok");
      int cancelId = KPResourceUtil.getId(this.activity, "id_cancel");
      int closeId = KPResourceUtil.getId(this.activity, "id_close_img");
      TextView titleView = (TextView)this.rootView.findViewById(titleId);
      TextView descView = (TextView)this.rootView.findViewById(descId);
      this.okButton = (Button)this.rootView.findViewById(okId);
      Button cancelButton = (Button)this.rootView.findViewById(cancelId);
      ImageView closeImage = (ImageView)this.rootView.findViewById(closeId);
      this.okButton.setOnClickListener(this);
      cancelButton.setOnClickListener(this);
      closeImage.setOnClickListener(this);
      titleView.setText(StringResolver.getString("kp_delete_title"));
      StringBuilder desc = new StringBuilder();
      desc.append(StringResolver.getString("kp_delete_desc_1"));
      desc.append(this.roleModel.getRoleName());
      desc.append("\n");
      desc.append(StringResolver.getString("kp_delete_desc_2"));
      desc.append(StringResolver.getString("kp_delete_desc_3"));
      descView.setText(desc.toString());
      cancelButton.setText(StringResolver.getString("kp_cancel_title"));
      // Resetting here makes a dialog that is shown again start locked. The earlier timer is
      // cancelled so that two timers never write the same button.
      this.countdownFinished = false;
      if(this.countdownTimer != null) {
         this.countdownTimer.cancel();
         this.countdownTimer = null;
      }

      String okText = StringResolver.getString("kp_ok_title");
      // the OK button stays disabled until the 15 second countdown ends
      this.countdownTimer = new CountdownButtonTimer(this, 15000L, 1000L, okText);
      this.countdownTimer.start();
   }

   @Override
   public void onViewClicked(View view) {
      int clickedId = view.getId();
      int okId = KPResourceUtil.getId(this.activity, "id_ok");
      int cancelId = KPResourceUtil.getId(this.activity, "id_cancel");
      int closeId = KPResourceUtil.getId(this.activity, "id_close_img");
      // A click on OK only logs until countdownFinished is true, which CountdownButtonTimer sets
      // in onFinish and clears on every tick.
      if(clickedId == okId) {
         if(!this.countdownFinished) {
            KPCombineLog.i("倒计时未到");
         } else {
            KPCombineLog.i("点击了删除");
            DialogManager.getInstance().showDialog(DeleteConfirmDialog.class, null, null, null);
         }
      } else if(clickedId == cancelId || clickedId == closeId) {
         // This closes just this dialog, unlike the confirm step, which clears the whole stack.
         DialogManager.getInstance().dismissTop();
      }

   }

   // Used by the countdown timer to mark whether the OK button may be used.
   public static boolean setCountdownFinished(DeleteDialog dialog, boolean finished) {
      // The written value is returned so the caller can use the call inline; the timer ignores it.
      dialog.countdownFinished = finished;
      return finished;
   }
}
