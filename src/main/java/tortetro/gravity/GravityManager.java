/*
 * Starts the Gravity engine SDK from the access token, debug flag, channel and device ID held in
 * KPAppData, and reports a role creation as a "$CreateRole" event. initSdk must run before
 * trackCreateRole, because tracking calls the engine field that initSdk sets, and the activity it
 * reads must already be set on PageNavigator. The initialized field records the result reported
 * later by the initialize callback.
 */
package tortetro.gravity;

import android.app.Activity;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPEventAttr;
import com.kp.sdk.utils.KPStrUtil;

import tortetro.core.PageNavigator;

import org.json.JSONObject;

public final class GravityManager {
    public static GravityManager instance;
    /**
     * Creates the shared instance on first use; synchronized so that concurrent first calls build
     * only one.
     */
    public static synchronized GravityManager getInstance() {
        if (instance == null) {
            instance = new GravityManager();
        }
        return instance;
    }
    public Activity activity;
    public GravityEngineSDK engine;
    public boolean initialized = false;
    public String accessToken = "";

    public void initSdk() {
        activity = PageNavigator.getInstance().activity;
        accessToken = KPAppData.getInstance().geAccessToken;
        boolean isDebug = KPAppData.getInstance().isDebug;
        // Start
        GEConfig config = GEConfig.getInstance(activity, accessToken);
        // DEBUG mode is used when KPAppData.isDebug is set, NORMAL otherwise.
        config.setMode(isDebug ? GEConfig.ModeEnum.DEBUG : GEConfig.ModeEnum.NORMAL);
        engine = GravityEngineSDK.setupAndStart(config);
        String channel = KPAppData.getInstance().channel;
        String deviceId = KPAppData.getInstance().deviceID;
        // The same device ID fills two argument positions; the result arrives later through the
        // callback, not as a return value.
        engine.initialize(accessToken, deviceId, deviceId, channel, new InitializeCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, JSONObject jsonObject1) {
                // initialized becomes true only when the SDK reports success, and a reported
                // failure sets it back to false.
                initialized = true;
            }

            @Override
            public void onFailed(String s, JSONObject jsonObject) {
                initialized = false;
            }
        }, false);
    }

    /**
     * Returns silently when roleId is empty, and prints JSON or tracking exceptions instead of
     * passing them to the caller.
     */
    public void trackCreateRole(JSONObject param) {
        try {
            String roleId = param.optString(KPEventAttr.RoleId.getName());
            String roleName = param.optString(KPEventAttr.RoleName.getName());
            if (KPStrUtil.isEmpty(roleId)) {
                return;
            }
            JSONObject roleData = new JSONObject();
            roleData.put("", roleId);
            roleData.put("", roleName);
            // The event is sent only when KPAppData.isUseGE is set; an exception from the engine,
            // including one raised while initSdk has not yet set it, is printed here.
            if (KPAppData.getInstance().isUseGE) {
                try {
                    engine.track("$CreateRole", roleData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
