/*
 * Sends analytics events to Singular, all gated on KPAppData.isUseSingular. init configures the
 * SDK once with key and secret, adding teDistinctId as the custom user ID and the Facebook app ID
 * when they are present, then sends a start event on every call. trackLogin sends a login event
 * carrying the uid and, for a user marked as retained whose second-retention flag is not yet
 * shown, a second-retention event, after which it saves a preference flag keyed by the uid.
 */
package tortetro.singular;

import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPEvent;
import com.kp.sdk.model.KPEventAttr;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.PrefsUtil;
import com.singular.sdk.Events;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;

import tortetro.core.UserHistoryStore;

import valredex.SdkInitializer;

import org.json.JSONException;
import org.json.JSONObject;

public final class SingularAnalytics {
    public static SingularAnalytics instance;
    public static synchronized SingularAnalytics getInstance() {
        if (instance == null) {
            instance = new SingularAnalytics();
        }
        return instance;
    }

    public boolean initialized = false;

    /**
     * Returns without sending when isUseSingular is off, so callers need not check; param may be
     * null, as init passes.
     */
    public static void trackEvent(String event, JSONObject param) {
        if (!KPAppData.getInstance().isUseSingular) {
            return;
        }
        Singular.eventJSON(event, param);
    }

    public static void trackLogin() {
        if (!KPAppData.getInstance().isUseSingular) {
            return;
        }
        String uid = KPAppData.getInstance().getUid();
        // 登录时校验 uid 是否存在，不存在则不做任何处理
        if (uid == null || uid.length() <= 0) {
            return;
        }
        // The uid becomes the custom user ID only when teDistinctId is empty; otherwise init has
        // already set teDistinctId as that ID.
        if (KPStrUtil.isEmpty(KPAppData.getInstance().teDistinctId)) {
            Singular.setCustomUserId(uid);
        }

        try {
            JSONObject eventAttrs = new JSONObject();
            eventAttrs.put(KPEventAttr.Uid.getName(), uid);
            trackEvent(Events.sngLogin.toString(), eventAttrs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 次日留存
        if (KPAppData.getInstance().userModel.isRetention == 1 && !UserHistoryStore.isSecondRetentionShown(SdkInitializer.appContext)) {
            try {
                JSONObject attrs = new JSONObject();
                attrs.put("uid", KPAppData.getInstance().getUid());
                trackEvent(KPEvent.kpEventSecondRetention.toString(), attrs);
                if (KPAppData.getInstance().userModel != null) {
                    // The key is a fixed prefix followed by userModel.uid, so uid 42 gives
                    // "SharedPreferences_Second_Retention42".
                    PrefsUtil.saveBoolean(SdkInitializer.appContext, "SharedPreferences_Second_Retention" + KPAppData.getInstance().userModel.uid, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void init() {
        if (!KPAppData.getInstance().isUseSingular) {
            return;
        }
        // 初始化
        if (KPAppData.getInstance().isUseSingular) {
            if (!initialized) {
                // The flag is set before Singular.init, so later init calls skip configuration
                // even if this one throws.
                initialized = true;
                SingularConfig singularConfig = new SingularConfig(KPAppData.getInstance().singularKey, KPAppData.getInstance().singularSecret);
                if (!KPStrUtil.isEmpty(KPAppData.getInstance().teDistinctId)) {
                    singularConfig.withCustomUserId(KPAppData.getInstance().teDistinctId);
                }
                if (!KPStrUtil.isEmpty(KPAppData.getInstance().fbAppId)) {
                    singularConfig.withFacebookAppId(KPAppData.getInstance().fbAppId);
                }
                Singular.init(SdkInitializer.appContext, singularConfig);
            }
        }
        // The start event is sent on each init call, including calls after the SDK is already
        // configured.
        trackEvent(KPEvent.kpEventStart.toString(), null);
    }
}
