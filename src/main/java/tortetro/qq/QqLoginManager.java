/*
 * Runs QQ login through the Tencent SDK and hands the result to one stored KPCommonCallback. The
 * constructor declares permission granted, clears the cached target, QQ and TIM app info, and
 * creates the Tencent instance from qqAppID. login retries that creation, checks that QQ is
 * installed and that no session is valid, then starts tencent.login with tokenListener.
 * TokenListener turns the returned JSON into accessToken, openId and expiresIn, while the
 * inherited error, cancel and warning paths report failure; each listener path finishes the
 * current PageNavigator activity after notifying.
 */
package tortetro.qq;

import android.app.Activity;
import android.os.Build;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import tortetro.core.PageNavigator;
import valredex.SdkInitializer;

import org.json.JSONObject;

public final class QqLoginManager {
    public static QqLoginManager instance;
    /**
     * getInstance runs this once; it ends with initTencent, so a missing app ID leaves tencent
     * null until a later login retries the creation.
     */
    public QqLoginManager() {
        // 声明已获授权，并清除 QQ/TIM 应用信息缓存
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        Tencent.resetTargetAppInfoCache();
        Tencent.resetQQAppInfoCache();
        Tencent.resetTimAppInfoCache();
        initTencent();
    }
    public static synchronized QqLoginManager getInstance() {
        if (instance == null) {
            instance = new QqLoginManager();
        }
        return instance;
    }

    public Activity activity;
    public Tencent tencent;
    public KPCommonCallback callback;
    public final TokenListener tokenListener = new TokenListener(this);

    /**
     * Returns early once tencent exists; with an empty qqAppID or an exception from
     * createInstance, tencent stays null. The authority is the package name plus ".fileprovider",
     * so "com.example.game" gives "com.example.game.fileprovider".
     */
    public void initTencent() {
        if (tencent != null) {
            return;
        }
        String packageName = KPAppData.getInstance().packageName;
        String authority = packageName + ".fileprovider";
        try {
            String appId = KPAppData.getInstance().qqAppID;
            if (!KPStrUtil.emptyStr(appId)) {
                tencent = Tencent.createInstance(appId, SdkInitializer.appContext, authority);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no callback is stored; callback holds whatever the most recent login call
     * passed in.
     */
    public void notifyCallback(boolean success, HashMap map, String errMsg) {
        if (callback != null) {
            callback.message(success, map, errMsg);
        }
    }

    /**
     * 登录
     */
    public void login(Activity activity, KPCommonCallback callback) {
        // Activity and callback are stored before any check so that even the early failures below
        // reach this caller.
        this.activity = activity;
        this.callback = callback;
        initTencent();
        if (tencent == null) {
            notifyCallback(false, null, "");
            return;
        }
        boolean isMobileQQInstalled = false;
        if (tencent != null) {
            isMobileQQInstalled = tencent.isQQInstalled(activity);
        } else {
            KPLog.i("mTencent 为 null");
        }
        if (!isMobileQQInstalled) {
            // The install-tip text is looked up by resource name at runtime in the activity's
            // package, not through a compiled R constant.
            int qqTipId = activity.getResources().getIdentifier("kp_login_qq_install_tip", "string", activity.getPackageName());
            String msg = this.activity.getString(qqTipId);
            notifyCallback(false, null, msg);
            return;
        }
        // 检查登录流程是否可以进入
        if (!tencent.isSessionValid()) {
            // The "all" scope is requested, and the result arrives at tokenListener.
            tencent.login(activity, "all", tokenListener);
        } else {
            notifyCallback(false, null, "");
        }
    }

    /**
     * Base listener whose onComplete does nothing; subclasses supply the success handling while
     * inheriting the failure reports.
     */
    public class QqUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
        }
        @Override
        public void onError(UiError error) {
            notifyCallback(false, null, "" + error.toString());
            PageNavigator.getInstance().finishActivity();
        }

        @Override
        public void onCancel() {
            notifyCallback(false, null, "");
            PageNavigator.getInstance().finishActivity();
        }

        @Override
        public void onWarning(int code) {
            notifyCallback(false, null, "");
            PageNavigator.getInstance().finishActivity();
        }
    }

    public final class TokenListener extends QqUiListener {
        private final QqLoginManager owner;

        public TokenListener(QqLoginManager owner) {
            this.owner = owner;
        }

        @Override
        public void onComplete(Object response) {
            // A missing "openid", "access_token" or "expires_in" key makes getString throw, and
            // the catch below turns that into a failure report.
            JSONObject tokenJsonObject = (JSONObject)response;
            try {
                String openID = tokenJsonObject.getString("openid");
                String accessToken = tokenJsonObject.getString("access_token");
                String expiresIn = tokenJsonObject.getString("expires_in");
                HashMap map = new HashMap();
                map.put("accessToken", accessToken);
                map.put("openId", openID);
                map.put("expiresIn", expiresIn);
                owner.notifyCallback(true, map, "");
            } catch (Exception e) {
                owner.notifyCallback(false, null, "");
            }
            // The activity is finished after either outcome, once the callback has been notified.
            PageNavigator.getInstance().finishActivity();
        }
    }
}
