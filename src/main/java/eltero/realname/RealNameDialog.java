/*
 * Collects a name and ID number for real-name verification. setActivity inflates an
 * orientation-specific form over the host activity and wires up the confirm button, the back
 * button and keyboard handling. handleClick either validates the input and sends it to KPHttpMgr
 * with a RealNameResultCallback, or, on back, hides the form and asks through MidDialog whether to
 * give up. onDestroyed detaches the keyboard layout listener that setActivity installs, so the two
 * calls belong together. onData takes no data.
 */
package eltero.realname;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.HideKeyboardTouchListener;
import com.kp.sdk.utils.KeyboardScrollListener;
import com.kp.sdk.utils.KeyboardUtil;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;

import valredex.BaseClickListener;
import valredex.MidDialog;
import valredex.ToastBanner;

// 实名认证弹窗
public final class RealNameDialog extends BaseClickListener {
    /**
     * Holds the same activity as the inherited activity field once setActivity has run.
     */
    public Activity hostActivity;
    /**
     * This container hides the keyboard when touched, and its layout changes drive the keyboard
     * scroll listener.
     */
    public View rootView;
    public Button confirmButton;
    public EditText nameInput;
    public EditText idInput;

    @Override
    public final void setActivity(Activity a) { // “实名认证弹窗入口”
        this.activity = a;
        this.hostActivity = a;
        int layoutid_port = a.getResources().getIdentifier("kp_anti_real_name_port", "layout", a.getPackageName());
        int layoutid_land = a.getResources().getIdentifier("kp_anti_real_name", "layout", a.getPackageName());

        KPAppData kPAppData = KPAppData.getInstance();
        LayoutInflater inflater;
        int layoutToInflate;

        // Orientation 1 selects the portrait layout; any other value falls back to the landscape
        // one.
        if (kPAppData.orientation == 1) {
            inflater = LayoutInflater.from(this.hostActivity);
            layoutToInflate = layoutid_port;
        } else {
            inflater = LayoutInflater.from(this.hostActivity);
            layoutToInflate = layoutid_land;
        }

        // With a null root the attach flag has no effect, so the inflated tree itself is returned
        // and kept as view.
        this.view = inflater.inflate(layoutToInflate, null, true);

        // MATCH_PARENT in both directions, so the form covers the whole activity on top of its
        // existing content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        this.hostActivity.addContentView(this.view, layoutParams);

        int id_root = ResUtil.getResId((Context) this.hostActivity, "kp_id_root_layout");

        int ok_ = ResUtil.getResId((Context) this.hostActivity, "kp_id_ok");

        int id_back = ResUtil.getResId((Context) this.hostActivity, "kp_id_realname_back");
        int inputName = ResUtil.getResId((Context) this.hostActivity, "kp_id_identify_name_tx");
        int inputId = ResUtil.getResId((Context) this.hostActivity, "kp_id_identify_id_tx");

        this.rootView = this.view.findViewById(id_root);
        this.confirmButton = (Button) this.view.findViewById(ok_);

        this.confirmButton.setOnClickListener(this);
        // The back control is not kept in a field; its clicks reach handleClick through the same
        // listener.
        this.view.findViewById(id_back).setOnClickListener(this);

        EditText nameEt = (EditText) this.view.findViewById(inputName);
        EditText idEt = (EditText) this.view.findViewById(inputId);
        this.nameInput = nameEt;
        this.idInput = idEt;

        Activity act = this.hostActivity;

        // KeyboardUtil holds this state in static fields, so a form opened later overwrites the
        // view and listener set here.
        KeyboardUtil.inputView = this.rootView;
        this.rootView.setOnTouchListener(new HideKeyboardTouchListener(act));

        // 软键盘弹出时的布局监听
        View root = this.rootView;
        Button button = this.confirmButton;
        // Resets the shared offset to 0 before a new listener, built on the root and the confirm
        // button, is attached to the root's global layout events.
        KeyboardUtil.scrollOffset = 0;
        KeyboardUtil.layoutListener = new KeyboardScrollListener(root, button);
        root.getViewTreeObserver().addOnGlobalLayoutListener(KeyboardUtil.layoutListener);
    }


    @Override
    public final void onDestroyed() {
        KPLog.i("被销毁了");
        // Detaches the global layout listener that setActivity attached to the root view.
        KeyboardUtil.removeLayoutListener(this.rootView);
        KPLog.i("KPAnti 销毁了");
    }

    @Override
    public final void onData(Object obj) {
    }

    @Override
    public final void handleClick(View view) {
        int id = view.getId();
        int ok_ = ResUtil.getResId((Context) this.hostActivity, "kp_id_ok");

        int id_back = ResUtil.getResId((Context) this.hostActivity, "kp_id_realname_back");

        String content;
        Activity activity;


        // The checks run in order and stop at the first failure, each showing one banner: empty
        // name, empty ID, illegal name, illegal ID.
        if (id == ok_) {
            KPLog.i(this.nameInput.toString());
            KPLog.i(this.idInput.toString());
            String name = this.nameInput.getText().toString();
            if (name == null) {
                name = "";
            }

            String idNumber = this.idInput.getText().toString();
            if (idNumber == null) {
                idNumber = "";
            }
            /**
             * 将字符串中所有的空格清除。
             */
            name = name.replace(" ", "");
            idNumber = idNumber.replace(" ", "");


            content = "";
            activity = this.hostActivity;

            // A name typed as spaces only has become an empty string by this point and fails this
            // first check.
            if (name == null || name.length() == 0) {

                content = "请输入姓名";
                activity = this.hostActivity;

                ToastBanner.showBannerWithMargin(activity, content, 0f);
            } else if (idNumber == null || idNumber.length() == 0) {

                content = "请输入身份证号码";
                ToastBanner.showBannerWithMargin(activity, content, 0f);

            } else if (!KPStrUtil.isLegalName(name)) {

                content = "请输入合法的姓名";
                activity = this.hostActivity;

                ToastBanner.showBannerWithMargin(activity, content, 0f);

            } else {
                idNumber = idNumber.replace(" ", "");
                if (!KPStrUtil.isLegalId(idNumber)) {

                    content = "请输入合法的身份证号码";
                    activity = this.hostActivity;
                    ToastBanner.showBannerWithMargin(activity, content, 0f);

                } else {

                    // Only input that passed all four checks is sent, under the keys name and
                    // idCard. The result arrives in RealNameResultCallback, which hides this form
                    // on success.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", name);
                    map.put("idCard", idNumber);
                    KPHttpMgr instance = KPHttpMgr.getInstance();
                    KPHttpResultCallback callback = new RealNameResultCallback(this);
                    instance.realNameRequest(this.hostActivity, map, callback);
                    // The keyboard is hidden right after the request is sent, before any result
                    // has come back.
                    KeyboardUtil.hideKeyboard(this.hostActivity);

                }
            }
        } else if (id == id_back) {
            KeyboardUtil.hideKeyboard(this.hostActivity);
            // The form is hidden, not destroyed, so RealNameConfirmListener can show it again if
            // the user cancels.
            hide();
            // Resource ids are found through the inherited activity field and the strings are
            // loaded through hostActivity; after setActivity both refer to the same activity.
            int titleId = ResUtil.getResId((Context) this.activity, "kp_dialog_title");
            int msgId = ResUtil.getResId((Context) this.activity, "kp_anti_real_name_dialog_desc");
            int cancelTitleId = ResUtil.getResId((Context) this.activity, "kp_cancel_title");
            int okTitleId = ResUtil.getResId((Context) this.activity, "kp_ok_title");
            MidDialog instance = MidDialog.getInstance();

            String title = this.hostActivity.getString(titleId);
            String msg = this.hostActivity.getString(msgId);
            String okTitle = this.hostActivity.getString(okTitleId);
            String cancelTitle = this.hostActivity.getString(cancelTitleId);
            // Confirming this prompt logs out, while cancelling returns to this form.
            instance.show(this.hostActivity, title, msg, okTitle, cancelTitle, new RealNameConfirmListener(this));
        }
    }
}
