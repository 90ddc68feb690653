/*
 * Builds a full request URL by appending an API path to a base URL chosen from the network type
 * index of the KPCombineAppData singleton. In some modes, a base URL saved in shared preferences
 * then replaces that choice.
 */
package ellania;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.constant.LanviLorNetType;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.model.KPCombineAppData;

import kpcombiner.AppContextHolder;
import kpcombines.SpUtil;

public class ServerUrl {
    public static String buildUrl(String api) {
        String url = "";
        // Index 1, any unlisted positive index and any index of zero or below all fall back to
        // URL_SDK. Indexes 2, 3 and 100 pick the test, sta and dev bases. The Tmp type's index
        // picks the tmp base only if no earlier branch matched that value.
        if (KPCombineAppData.getInstance().netType.getIndex() > 0) {
            if (KPCombineAppData.getInstance().netType.getIndex() == LanviLorNetType.Production.getIndex()) {
                url = KPCombineConstantIn.URL_SDK + api;
            } else if (KPCombineAppData.getInstance().netType.getIndex() == 2) {
                url = KPCombineConstantIn.URL_SDK_test + api;
            } else if (KPCombineAppData.getInstance().netType.getIndex() == 3) {
                url = KPCombineConstantIn.URL_SDK_sta + api;
            } else if (KPCombineAppData.getInstance().netType.getIndex() == 100) {
                url = KPCombineConstantIn.URL_SDK_dev + api;
            } else if (KPCombineAppData.getInstance().netType.getIndex() == LanviLorNetType.Tmp.getIndex()) {
                url = KPCombineConstantIn.URL_SDK_tmp + api;
            } else {
                url = KPCombineConstantIn.URL_SDK + api;
            }
        } else {
            url = KPCombineConstantIn.URL_SDK + api;
        }
        // A locally stored base URL overrides the built-in one
        if (KPCombineConstantIn.REGION_CN && KPCombineAppData.getInstance().netType.getIndex() == 0) {
            // The saved base is consulted only for index 0 when REGION_CN is set, or for index 1
            // in any region. An empty saved value keeps the built-in base, e.g. saved "" with
            // index 1 still yields URL_SDK + api.
            String tmpUrl = SpUtil.getString(AppContextHolder.context, "SharedPreferences_Local_Sdk_Url_Combine", "");
            if (!KPStrUtil.isEmpty(tmpUrl)) {
                url = tmpUrl + api;
            }
        } else if (KPCombineAppData.getInstance().netType.getIndex() == LanviLorNetType.Production.getIndex()) {
            String tmpUrl = SpUtil.getString(AppContextHolder.context, "SharedPreferences_Local_Sdk_Url_Combine", "");
            if (!KPStrUtil.isEmpty(tmpUrl)) {
                url = tmpUrl + api;
            }
        }
        return url;
    }
}
