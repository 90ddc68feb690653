/*
 * Logs the user out of TapTap and the QQ SDK, first making sure the shared LoginManager exists.
 * Each step sits in its own try block, so an exception while resetting TapTap is printed and does
 * not stop the QQ logout.
 */
package tortetro.core;

import android.app.Activity;

import com.kp.sdk.utils.KPUIUtil;
import com.tencent.tauth.Tencent;

import valredex.SdkInitializer;
import tortetro.qq.QqLoginManager;
import tortetro.tap.TapLoginHelper;

public final class LogoutHelper {
    public static LogoutHelper instance;

    /** 退出 TapTap 与 QQ 登录 **/
    public static void logout() {
        if (LoginManager.instance == null) {
            LoginManager.instance = new LoginManager();
        }
        TapLoginHelper.getInstance();
        KPUIUtil.getActivity();
        TapLoginHelper.getInstance();
        try {
            Activity hostActivity = PageNavigator.getInstance().activityHost;
            TapLoginHelper.resetLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        QqLoginManager qqLoginManager = QqLoginManager.getInstance();
        try {
            Tencent tencent = qqLoginManager.tencent;
            // The QQ logout runs only when the QQ manager holds a Tencent instance, and it uses
            // the application context.
            if (tencent != null) {
                tencent.logout(SdkInitializer.appContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
