/*
 * Keeps the PhoneLoginDialog that setActivity registers it for as the code field's text-finish
 * listener.
 */
package tortetro.login;

import com.kp.sdk.ui.widget.KPCodeEditText;

// 验证码完成监听函数
public final class CodeInputListener implements KPCodeEditText.OnTextFinishListener {

    public final PhoneLoginDialog dialog;

    public CodeInputListener(PhoneLoginDialog dlg) {
        this.dialog = dlg;
    }

}
