/*
 * Initializes the TapTap SDK from the client ID and token stored in KPAppData, using the activity
 * held by PageNavigator. It logs the configuration, then returns without initializing when either
 * credential is empty. initialized is set before TapTapSdk.init so that later calls do nothing,
 * and TapLoginHelper reads that flag before allowing a login.
 */
package tortetro.tap;

import android.app.Activity;

import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;

import tortetro.core.PageNavigator;

public final class TapTapManager {
    public static TapTapManager instance;
    public static synchronized TapTapManager getInstance() {
        if (instance == null) {
            instance = new TapTapManager();
        }
        return instance;
    }
    public Activity activity;
    public boolean initialized = false;

    public void initSdk() {
        activity = PageNavigator.getInstance().activity;


        String clientId = KPAppData.getInstance().tapClientId;
        String clientToken = KPAppData.getInstance().tapClientToken;
        KPLog.i("" + clientId);
        KPLog.i("tapClientToken = " + clientToken);
        KPLog.i("tapServerUrl = " + KPAppData.getInstance().tapServerUrl);
        // This check comes before the initialized check, so empty credentials leave initialized
        // false and a later call can try again.
        if (KPStrUtil.isEmpty(clientId) || KPStrUtil.isEmpty(clientToken)) {
            return;
        }

        if (initialized) {
            return;
        }
        initialized = true;

        boolean isDebug = KPAppData.getInstance().isDebug;

        TapTapSdkOptions options = new TapTapSdkOptions(clientId, clientToken, 0);

        // 开启日志开关以排查问题
        options.setEnableLog(isDebug);
        // 初始化 SDK
        TapTapSdk.init(activity, options);
    }
}
