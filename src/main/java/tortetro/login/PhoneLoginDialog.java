/*
 * Shows the SMS code step of phone login for a number passed in through onData, which must run
 * before setActivity for the number to reach the title. setActivity inflates the full-screen
 * layout, registers CodeInputListener on the code field, restarts the 60-second ResendCountDown
 * and opens the keyboard 300 ms later through ShowKeyboardTask. The resend button asks the backend
 * to send the code again with SmsSendCallback, which restarts the timer on success. The close
 * button stops the timer, closes the top view and calls the caller's listener. httpCallback
 * handles the backend login result: success or E1146 removes this dialog and LoginDialog, and a
 * failure clears the code field.
 */
package tortetro.login;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.ui.widget.KPCodeEditText;
import com.kp.sdk.utils.HideKeyboardTouchListener;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.KeyboardUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;
import java.util.Map;

import tortetro.core.PageNavigator;
import valredex.BaseClickListener;
import valredex.ToastBanner;

// 手机号登录
public final class PhoneLoginDialog extends BaseClickListener {
    // Activity
    public Activity activity;
    // 验证码输入框
    public KPCodeEditText codeInput;
    // 电话号码
    public String phoneNumber;
    // 重发
    public Button resendButton;
    // 倒计时
    public ResendCountDown countDownTimer;
    // 弹框回调
    public KPDialogListener listener;

    // 请求后台登录的结果处理
    public final KPHttpResultCallback httpCallback = new KPHttpResultCallback() {
        @Override
        public void result(HttpBaseModel baseModel) {
            super.result(baseModel);

            // E1146 in any letter case removes this dialog and LoginDialog without a banner.
            if ("E1146".equalsIgnoreCase(baseModel.errorCode)) {
                // 移除当前窗口
                PageNavigator.getInstance().removeViewOfType(PhoneLoginDialog.class);
                PageNavigator.getInstance().removeViewOfType(LoginDialog.class);
            } else {
                if (baseModel.success) {
                    KPUserModel user = (KPUserModel) baseModel;
                    ToastBanner.showBannerWithMargin(activity, user.nickName + " 登录成功", 0.0F);
                    // The timer is cancelled so that it stops writing to the resend button of the
                    // removed view.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    PageNavigator.getInstance().removeViewOfType(PhoneLoginDialog.class);
                    PageNavigator.getInstance().removeViewOfType(LoginDialog.class);
                } else {
                    // 验证码错误情况下
                    ToastBanner.showBannerWithMargin(activity, "验证码错误", 0.0F);
                    // Clearing the field lets the user enter the code again; codeInput is set in
                    // setActivity, which must have run first.
                    codeInput.setText("");
                }
            }
        }
    };

    /*
     * 窗口显示
     * */
    @Override
    public void setActivity(Activity activity) {
        // Both the base class's field and this class's field of the same name are set.
        super.activity = activity;

        KPLog.i("KPPhoneDialog Show");
        this.activity = activity;
        // 加载登录短信窗口
        int layoutId = activity.getResources().getIdentifier("kp_login_phone_sms", "layout", activity.getPackageName());
        view = LayoutInflater.from(activity).inflate(layoutId, null, true);
        activity.addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 重发文本
        // 电话号码
        // 关闭
        // 验证码输入框
        int resendId = ResUtil.getViewId(activity, "kp_id_phone_resend");
        int smsNumId = ResUtil.getViewId(activity, "kp_id_phone_sms_num");
        int closeImgId = ResUtil.getViewId(activity, "kp_id_phone_close_img");
        int codeViewId = ResUtil.getViewId(activity, "kp_id_phone_verify_code_view");

        // 重发按钮
        resendButton = view.findViewById(resendId);
        // 标题电话号码
        TextView smsNum = view.findViewById(smsNumId);
        // 标题关闭按钮
        ImageView closeImg = view.findViewById(closeImgId);
        // 验证码编辑框
        codeInput = view.findViewById(codeViewId);

        resendButton.setOnClickListener(this);
        closeImg.setOnClickListener(this);

        // 显示标题电话号码
        // A null or empty number leaves the layout's title text unchanged.
        if (this.phoneNumber != null && this.phoneNumber.length() > 0) {
            smsNum.setText(this.phoneNumber);
        }

        // 当完成验证码填入的动作
        codeInput.setOnTextFinishListener(new CodeInputListener(this));

        // 已有倒计时就先取消
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // 开始倒计时
        String resendText = activity.getString(ResUtil.getStringId(activity, "kp_login_phone_resend"));
        countDownTimer = new ResendCountDown(this, resendText);
        countDownTimer.start();

        // 点击窗口空白处收起键盘
        (KeyboardUtil.inputView = view).setOnTouchListener(new HideKeyboardTouchListener(activity));
        // 延迟弹出软键盘
        KPUIUtil.delay(300, new ShowKeyboardTask(this));
    }

    /*
     * 传入数据 手机号 和 弹框对象
     * */
    @Override
    public void onData(Object obj) {
        // obj must be a Map; missing keys leave the fields null, and a value of another type
        // throws ClassCastException.
        Map<String, Object> data = (Map) obj;
        this.phoneNumber = (String) data.get("phoneNumber");
        this.listener = (KPDialogListener) data.get("listener");
    }


    /*
     * 点击事件
     * */
    @Override
    public void handleClick(View v) {
        int id = v.getId();
        // 重新发送按钮
        if (id == ResUtil.getViewId(activity, "kp_id_phone_resend")) {
            KPLog.i("重新发送");
            HashMap<String, Object> dataMap = new HashMap<>();
            // The number from onData is sent again; the countdown keeps this button disabled until
            // it ends.
            dataMap.put("phoneNumber", this.phoneNumber);
            KPHttpMgr.getInstance().loginSendSms(dataMap, new SmsSendCallback(this));
        } else {
            // 关闭按钮
            if (id == ResUtil.getViewId(activity, "kp_id_phone_close_img")) {
                // 关闭倒计时
                CountDownTimer downTimer = this.countDownTimer;
                if (downTimer != null) {
                    downTimer.cancel();
                    this.countDownTimer = null;
                }
                // 关闭页面
                PageNavigator.getInstance().closeTopView();
                KPDialogListener closeListener = this.listener;
                if (closeListener != null) {
                    closeListener.close();
                }
                KeyboardUtil.hideKeyboard(activity);
            }
        }
    }
}
