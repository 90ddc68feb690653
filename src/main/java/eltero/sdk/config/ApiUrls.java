/*
 * Builds full request URLs by joining a base API address, chosen from the debug flag and the
 * configured network type, with a caller-supplied path. On CN builds with a production or zero
 * network index, a locally stored URL read from preferences replaces the chosen base. The method
 * reads shared state from the KPAppData singleton, SdkConfigFlags and SdkInitializer.appContext,
 * so these must be set before it is called.
 */
package eltero.sdk.config;

import com.kp.sdk.constant.KPENetType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.PrefsUtil;

import valredex.SdkInitializer;

public final class ApiUrls {
    public static String buildBaseUrl(String path)
    {
        String url;
        // A non-production base is used only in debug builds and only when the network index is
        // above 1. For example, debug with index 0 or 1 still falls to the production base in the
        // else branch.
        if(KPAppData.getInstance().isDebug && KPAppData.getInstance().netType.getIndex() > 0 && KPAppData.getInstance().netType.getIndex() != 1){
            if(KPAppData.getInstance().netType.getIndex() == KPENetType.Test.getIndex()) url = "https://api-test.service.example/api/v1"; //测试服
            else if(KPAppData.getInstance().netType.getIndex() == KPENetType.Stage.getIndex()) url = "https://api-staging.service.example/api/v1"; //预发布
            else if(KPAppData.getInstance().netType.getIndex() == KPENetType.Tmp.getIndex()) url = "http://172.16.70.202:7001/api/v1";
            else if(KPAppData.getInstance().netType.getIndex() == 100) url = "https://api-alt.service.example/api/v1";
            else url = "https://api.service.example/api/v1"; //正式服
        }else{
            url = "https://api.service.example/api/v1"; //正式服


        }
        // The path is appended here, so the path must supply its own leading separator.
        url = url.concat(path);
        if(SdkConfigFlags.isCN ){
            // This override ignores isDebug, so a stored address also applies to release builds
            // whose index is 0 or the Production index.
            if(KPAppData.getInstance().netType.getIndex() == KPENetType.Production.getIndex() || KPAppData.getInstance().netType.getIndex() == 0){
                // sdk调试使用自定义地址
                String sdkUrl = PrefsUtil.getString(SdkInitializer.appContext,"SharedPreferences_Local_Sdk_Url");
                // An empty or missing preference leaves the URL built above unchanged; otherwise
                // the stored value fully replaces the base, and the path is appended again.
                if (!KPStrUtil.isEmpty(sdkUrl)) url = sdkUrl + path;
            }
        }

        return url;
    }
}
