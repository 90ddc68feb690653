/*
 * Fetches the game config from the server with retries and reports init success to CallbackHub.
 * requestConfig counts attempts in the static requestCount, which success resets. Error E1034
 * shows a dialog whose ok retries at once. More than two failed attempts show a dialog with the
 * error code and androidID, whose ok retries after a 5000 delay. Fewer failures retry after a 5000
 * delay unless init has finished by then. Separately, handleResult delivers a product list and
 * retries through ProductRequestTask.
 */
package tortetro.core;

import android.app.Activity;
import android.content.Context;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.PrefsUtil;
import com.kp.sdk.utils.log.KPLog;

import app.callback.ActionCallback;
import eltero.sdk.config.SdkConfigFlags;
import valredex.MidDialog;
import valredex.SdkInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ConfigManager {
    public static ConfigManager instance;
    /**
     * Set when an error dialog opens and cleared only by its ok listener, so at most one such
     * dialog is shown at a time.
     */
    public boolean dialogShown = false;
    public boolean loadingShown = false;
    /**
     * Static, so the count is shared across instances and is reset to 0 only on a successful
     * reply.
     */
    public static int requestCount;
    public int retryCount = 0;
    public List<String> pendingKeys;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * A non-empty list is delivered on the main thread. A null or empty list delivers null once
     * retryCount exceeds 2; otherwise ProductRequestTask runs after a 3000 delay. Loading is
     * hidden only when loadingShown is set.
     */
    public final void handleResult(ArrayList list, boolean fromCache) {
        if (list != null && list.size() > 0) {
            if (loadingShown) {
                KPLoading.getInstance().hide();
            }
            KPUIUtil.runOnMainThread(new ProductListCallback(list));
        } else if (retryCount > 2) {
            if (loadingShown) {
                KPLoading.getInstance().hide();
            }
            KPUIUtil.runOnMainThread(new ProductListCallback(null));
        } else {
            KPUIUtil.delay(3000, new ProductRequestTask(this));
        }
    }

    /**
     * 发送配置信息
     */
    public void requestConfig() {
        // Counted before sending so the reply sees this attempt. For example, call 1 fails with
        // count 1 and retries, call 2 fails with count 2 and may switch the url, and call 3 fails
        // with count 3 and shows the give-up dialog.
        requestCount++;
        HashMap<String, Object> map = new HashMap<>();
        map.put("firstLaunch", KPAppData.getInstance().firstLaunch);

        KPHttpMgr.getInstance().gameConfigRequest(map, new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel result) {
                super.result(result);
                // Loading is hidden on every reply; the retry branch shows it again.
                KPLoading.getInstance().hide();
                if (result.success) {
                    requestCount = 0;
                    KPAppData.getInstance().initSuccess();
                    CallbackHub callbackHub = CallbackHub.getInstance();
                    if (callbackHub.initCallback != null) {
                        KPResponse response = new KPResponse();
                        response.setStatus(1);
                        response.setMsg("sdk init success");
                        callbackHub.initCallback.init(response);
                    }
                } else {
                    // E1034 returns before the attempt count is checked, so it never switches the
                    // url or schedules a retry; only the dialog's ok retries.
                    if ("E1034".equalsIgnoreCase(result.errorCode)) {
                        if (!dialogShown) {
                            dialogShown = true;
                            Activity activity = KPUIUtil.getActivity();
                            MidDialog.getInstance().show(activity, LanguageUtil.translate("kp_dialog_title"),
                                    LanguageUtil.translate("kp_config_time_error"),
                                    LanguageUtil.translate("kp_ok_title"), "", new ConfigErrorDialogListener(ConfigManager.this));
                        }
                        return;
                    }
                    if (requestCount > 2) {
                        KPLog.i("配置信息，不需要发送了");
                        String errorMsg = result.errorCode;
                        // A null error code appears as an empty line in the dialog message.
                        if (errorMsg == null) {
                            errorMsg = "";
                        }
                        if (!dialogShown) {
                            dialogShown = true;
                            String msg = LanguageUtil.translate("kp_config_tip") + "\n" + errorMsg + "\n" + KPAppData.getInstance().androidID;
                            Activity activity = KPUIUtil.getActivity();
                            MidDialog.getInstance().show(activity, LanguageUtil.translate("kp_dialog_title"), msg,
                                    LanguageUtil.translate("kp_ok_title"), "", new ConfigRetryDialogListener(ConfigManager.this));
                        }
                        return;
                    } else if (SdkConfigFlags.isCN && requestCount > 1) {
                        Context context = SdkInitializer.appContext;
                        if (SdkConfigFlags.isCN) {
                            String localDomain1 = PrefsUtil.getString(context, "SharedPreferences_Local_Sdk_Url");
                            KPLog.i("localDomain1 = " + localDomain1);
                            String targetUrl = KPStrUtil.isEmpty(localDomain1) || "https://primary.example/api/v1".equals(localDomain1)
                                    ? "https://backup.example/api/v1"
                                    : "https://primary.example/api/v1";
                            KPLog.i("localDomain2 = " + targetUrl);
                            PrefsUtil.putString(context, "SharedPreferences_Local_Sdk_Url", targetUrl);
                        }
                    }
                    KPLoading.getInstance().show();
                    // The retry is sent only while isSDKInit is false; if init completed during
                    // the wait, loading is just hidden.
                    KPUIUtil.delay(5000, new ActionCallback() {
                        @Override
                        public void invoke() {
                            if (KPAppData.getInstance().isSDKInit) {
                                KPLoading.getInstance().hide();
                            } else {
                                KPLog.i("配置信息，再次发送请求");
                                requestConfig();
                            }
                        }
                    });
                }
            }
        });
    }
}
