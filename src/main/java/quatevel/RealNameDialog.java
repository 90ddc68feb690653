/*
 * Shows the anti-addiction real-name form and sends the entered name and ID number to the server.
 * onCreate picks a portrait or landscape layout, wires the confirm and back buttons to this
 * dialog, and keeps the two input fields. On confirm, onViewClick strips spaces, rejects empty or
 * illegal values with a warning toast, and otherwise starts KPHttpMgr.realNameRequest with a
 * RealNameCallback bound to this dialog. Back hides the form and asks for confirmation through
 * DialogHelper. RealNameListener then either shows the form again or closes it and logs out.
 */
package quatevel;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.ui.widget.KPCombineToast;

import java.util.HashMap;

import kpcombiner.BaseDialog;
import kpcombiner.DialogHelper;

/**
 * 防沉迷实名认证
 */
public class RealNameDialog extends BaseDialog {

    /**
     * rootView is set in onCreate and is later passed to the fit helpers and to releaseView in
     * onDestroy.
     */
    public View rootView;
    public Activity activity;
    public EditText nameInput, idInput;
    public Button confirmButton;

    @Override
    public void onCreate(Activity activity, Object data) {
        hostActivity = activity;
        this.activity = activity;
        // Only ORIENTATION_PORTRAIT selects the portrait layout. Landscape and undefined
        // orientations both use the other layout.
        int layoutResId = KPResourceUtil.getLayoutId(
                activity,
                activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                        "kp_combine_anti_real_name_port" :
                        "kp_combine_anti_real_name"
        );
        contentView = LayoutInflater.from(this.activity).inflate(layoutResId, null, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        activity.addContentView(contentView, layoutParams);

        // All ids are resolved by resource name through the host activity, so the layout must
        // define every one of these names.
        int rootId = KPResourceUtil.getId(hostActivity, "id_root_layout");
        rootView = contentView.findViewById(rootId);
        int confirmId = KPResourceUtil.getId(hostActivity, "id_ok");
        confirmButton = contentView.findViewById(confirmId);
        confirmButton.setOnClickListener(this);
        int backId = KPResourceUtil.getId(hostActivity, "id_realname_back");
        contentView.findViewById(backId).setOnClickListener(this);
        int nameInputId = KPResourceUtil.getId(hostActivity, "id_identify_name_tx");
        int idInputId = KPResourceUtil.getId(hostActivity, "id_identify_id_tx");
        nameInput = contentView.findViewById(nameInputId);
        idInput = contentView.findViewById(idInputId);

        // The fit calls run after every lookup, so rootView and confirmButton are already set when
        // they are used.
        fitScreen(this.activity, rootView);
        fitButton(rootView, confirmButton);

    }

    @Override
    public void setData(Object userInfo) {

    }

    @Override
    public void onDestroy() {
        KPCombineLog.i("");
        releaseView(rootView);
        KPCombineLog.i("");
    }

    @Override
    public void onViewClick(View view) {
        int viewId = view.getId();
        // Both ids are looked up by name on each click to tell the confirm button from the back
        // button.
        int confirmId = KPResourceUtil.getId(hostActivity, "id_ok");
        int backId = KPResourceUtil.getId(hostActivity, "id_realname_back");
        if (viewId == confirmId) {
            KPCombineLog.i(nameInput.toString());
            KPCombineLog.i(idInput.toString());
            String userName = nameInput.getText().toString();
            String userId = idInput.getText().toString();
            userId = userId == null ? "" : userId;
            userName = userName == null ? "" : userName;
            // Only plain spaces are removed, so "Li Ming" becomes "LiMing", while tabs and other
            // whitespace remain.
            userName = userName.replace(" ", "");
            userId = userId.replace(" ", "");

            // An empty field shows a warning and sends nothing. The name is checked before the ID
            // number, so only the first missing field is reported.
            if (userName == null || userName.length() == 0) {
                KPCombineToast.showWarn(activity, "");
            } else if (userId == null || userId.length() == 0) {
                KPCombineToast.showWarn(activity, "");
            } else {

                //合法性检验
                if (!KPStrUtil.isLegalName(userName)) {
                    KPCombineToast.showWarn(activity, "请输入合法的姓名");
                    return;
                }
                userId = userId.replace(" ", "");
                // The ID check runs only after the name has passed. Each failure shows one toast
                // and returns before any request is built.
                if (!KPStrUtil.isLegalId(userId)) {
                    KPCombineToast.showWarn(activity, "");
                    return;
                }

                // The keys "name" and "idCard" are the parameter names handed to the real-name
                // request.
                HashMap<String, Object> params = new HashMap<>();
                params.put("name", userName);
                params.put("idCard", userId);

                // The callback receives this dialog. The keyboard is hidden right after the call
                // returns.
                KPHttpMgr.getInstance().realNameRequest(activity, params, new RealNameCallback(this));
                hideKeyboard(activity);
            }
        } else if (viewId == backId) {
            hideKeyboard(activity);
            // The form is hidden rather than closed, so the same instance survives and
            // RealNameListener.cancel can show it again.
            hide();

            // The prompt texts are resolved from string resources by name at click time.
            int dialogTitleResId = KPResourceUtil.getStringId(hostActivity, "kp_combine_dialog_title");
            int dialogDescResId = KPResourceUtil.getStringId(hostActivity, "kp_combine_anti_real_name_dialog_desc");
            int okTitleResId = KPResourceUtil.getStringId(hostActivity, "kp_combine_ok_title");
            int cancelTitleResId = KPResourceUtil.getStringId(hostActivity, "kp_combine_cancel_title");

            DialogHelper.getInstance().showDialog(activity,
                    activity.getString(dialogTitleResId),
                    activity.getString(dialogDescResId),
                    activity.getString(okTitleResId),
                    activity.getString(cancelTitleResId),
                    new RealNameListener(this));
        }
    }
}
