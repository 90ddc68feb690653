/*
 * Forwards a game role's info to an optional Douyin tracking class, only when the app data marks
 * the build as a Douyin channel. The class is loaded by name through reflection, and its
 * eventRoleInfo is called at once. A server check through KPHttpMgr then decides whether
 * reportGameRole is also called. If the class is absent, the exception is caught and logged, so
 * callers never see the failure. The lazy synchronized singleton is separate from reportRoleInfo,
 * which is static.
 */
package tortetro.douyin;

import android.annotation.SuppressLint;
import android.util.Log;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.log.KPLog;

import beltalin.HttpFlagModel;

import org.json.JSONObject;

public final class DouYinTracker {

    public static DouYinTracker instance;

    public static synchronized DouYinTracker getInstance() {
        if (instance == null) {
            instance = new DouYinTracker();
        }
        return instance;
    }

    @SuppressLint("PrivateApi")
    public static void reportRoleInfo(final JSONObject roleInfo) {
        if (!KPAppData.getInstance().douYinChannel) {
            return;
        }
        try {
            // Reflection lets this code compile and run without the Douyin library; a missing
            // class throws ClassNotFoundException into the catch below.
            final Class<?> douYinTrackerClass = Class.forName("com.kp.douyin.KPDouYinTrack");
            final Object douYinTrackObj = douYinTrackerClass.getMethod("getInstance").invoke(null);
            douYinTrackerClass.getMethod("eventRoleInfo", JSONObject.class).invoke(douYinTrackObj, roleInfo);

            KPHttpMgr.getInstance().douYinReport(new KPHttpResultCallback() {
                @Override
                public void result(final HttpBaseModel model) {
                    super.result(model);
                    // eventRoleInfo has already been sent by this point; only reportGameRole
                    // depends on the server's enabled flag. The cast requires douYinReport to
                    // deliver an HttpFlagModel.
                    if (((HttpFlagModel) model).enabled) {
                        KPLog.i("上报成功");
                        try {
                            douYinTrackerClass.getMethod("reportGameRole", JSONObject.class).invoke(douYinTrackObj, roleInfo);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception exception) {
            Log.i("KPSDK", "抖音没库文件");
            exception.printStackTrace();
        }
    }
}
