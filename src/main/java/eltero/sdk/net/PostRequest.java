/*
 * Sends one signed JSON POST and delivers the result on the UI thread. run copies the caller's
 * parameters and adds app, device and session fields from KPAppData plus a timestamp-based sign.
 * It then sorts the keys and joins them as key=value pairs with the appKey appended, hashing that
 * into a signature. The sorted map, signature included, is posted as JSON with a bearer token from
 * ApiClient. An HTTP 200 body or a fixed failure JSON reaches callback.onResponse through
 * SuccessDelivery, while an exception reaches onFailure through ErrorDelivery.
 */
package eltero.sdk.net;

import android.app.Activity;

import com.google.gson.GsonBuilder;
import com.kp.sdk.constant.KPERegionType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.HashUtil;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.log.KPLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import eltero.sdk.config.SdkConfigFlags;

//线程，用于发送请求，获得响应数据
public final class PostRequest implements Runnable {

    public final String url;
    /**
     * Raw map of caller parameters; it may be null or empty, in which case only the SDK's own
     * fields are sent.
     */
    public final Map params;
    public final ApiClient.ApiCallback callback;

    public PostRequest(ApiClient.ApiCallback callback, String url, Map params) {
        this.params = params;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Map temParam = new HashMap();
        {
            if (params != null && params.size() > 0) {
                // Caller entries go in first, so any caller key that matches an SDK field below,
                // such as appId, is overwritten.
                temParam.putAll(params);
            }

            // The same timestamp value goes into both the timestamp field and the sign input
            // below, so the two agree.
            int timestamp = KPStrUtil.timestamp10();

            temParam.put("sdkVersion", "1.10.16");
            // The empty-string prefix turns these values into strings, so a null field is sent as
            // the text null.
            temParam.put("channel", "" + KPAppData.getInstance().channel);
            temParam.put("platform", KPAppData.getInstance().platform);
            temParam.put("platformType", KPAppData.getInstance().platformType);
            temParam.put("appId", "" + KPAppData.getInstance().appID);
            temParam.put("lang",KPAppData.getInstance().language.getLanguage());
            temParam.put("package", KPAppData.getInstance().packageName);
            temParam.put("gameVersion", KPAppData.getInstance().gameVersion);
            temParam.put("gameVersionCode",  "" + KPAppData.getInstance().gameVersionCode);
            // apiLevel is put as an int, so Gson writes it as a JSON number rather than a string.
            temParam.put("apiLevel", 5);

            temParam.put("deviceId", KPAppData.getInstance().deviceID);
            temParam.put("androidId", KPAppData.getInstance().androidID);
            temParam.put("oaid", "" + KPAppData.getInstance().oaid);
            temParam.put("oaidNew", "" + KPAppData.getInstance().oaidNew);

            temParam.put("timestamp", "" + timestamp);

            //系统信息
            temParam.put("osVersion", KPAppData.getInstance().osVersion);
            temParam.put("osSDKVersion", "" + KPAppData.getInstance().osSDKVersion);
            temParam.put("model", KPAppData.getInstance().deviceModel);
            temParam.put("manufacturer", KPAppData.getInstance().manufacturer);
            temParam.put("brand", KPAppData.getInstance().brand);
            temParam.put("systemLang", KPAppData.getInstance().systemLang);

            // When no region is set, it falls back to CN if isCN is set and to HW
            // otherwise.
            KPERegionType region = KPAppData.getInstance().region;
            if(region ==null){
                if(SdkConfigFlags.isCN){
                    region = KPERegionType.CN;
                }else {
                    region = KPERegionType.HW;
                }
            }

            temParam.put("region", region.getType());
            temParam.put("countryCode", KPAppData.getInstance().countryCode);

            //签名
            try {
                // sign hashes the apk signature with the timestamp; if hashing throws, the request
                // is sent without a sign field.
                String stringForSign = KPAppData.getInstance().apkSign + timestamp;
                String sign = HashUtil.hash(stringForSign);
                temParam.put("sign", sign);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //uid 如果uid存在的时候才发送
            if(KPAppData.getInstance().userModel != null){
                String uid = KPAppData.getInstance().userModel.uid;
                // uid is added only when it is non-null and non-empty; compareToIgnoreCase with
                // the empty string is zero only for an empty uid.
                if(uid != null && uid.compareToIgnoreCase("")!=0){
                    temParam.put("uid" , uid);
                }
            }
        }
        {
            //重新排列temParam的顺序，组装字符串
            TreeMap<String, Object> sortedMap = ApiClient.sortParams(temParam);

            ApiClient.prepareParams(sortedMap);

            StringBuilder forSign = new StringBuilder();
            for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
                Object value = entry.getValue();
                // Map and List values are written as Gson JSON without HTML escaping, so
                // characters like < or = stay literal in the signed text.
                if (value instanceof Map) {
                    if (forSign.length() > 0) {
                        forSign.append("&");
                        forSign.append(entry.getKey()).append("=")
                                .append(((Map) value) == null ? "" : (new GsonBuilder().disableHtmlEscaping().create()).toJson(((Map) value)) + "");
                    } else {
                        forSign.append(entry.getKey()).append("=")
                                .append(((Map) value) == null ? "" : (new GsonBuilder().disableHtmlEscaping().create()).toJson(((Map) value)));
                    }
                } else if (value instanceof List) {
                    if (forSign.length() > 0) {
                        forSign.append("&");
                        forSign.append(entry.getKey()).append("=")
                                .append(((List) value) == null ? "" : (new GsonBuilder().disableHtmlEscaping().create()).toJson(((List) value)) + "");
                    } else {
                        forSign.append(entry.getKey()).append("=")
                                .append(((List) value) == null ? "" : (new GsonBuilder().disableHtmlEscaping().create()).toJson(((List) value)));
                    }
                } else {
                    // Null becomes empty and every pair after the first gets a leading ampersand;
                    // for entries a=1, b=null, c=x this yields a=1&b=&c=x.
                    Object val = value == null ? "" : value;
                    if (forSign.length() > 0) {
                        forSign.append("&").append(entry.getKey()).append("=").append(val + "");
                    } else {
                        forSign.append(entry.getKey()).append("=").append(val);
                    }
                }
            }

            //sortedMap 签名
            String signString = forSign.toString() + KPAppData.getInstance().appKey;
            String signature = HashUtil.hash(signString);
            // signature is added after the string is built, so it is not part of its own input,
            // and it lands among the other keys in sorted order.
            sortedMap.put("signature", signature);

            String jsonString = (new GsonBuilder().disableHtmlEscaping().create()).toJson(sortedMap);

            KPLog.i(url);
            KPLog.i(jsonString.toString());

            //发送链接，获取返回值
            HttpURLConnection connection = null;
            try {
                connection = ApiClient.openConnection(url);

                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty("Accept", "application/json");

                // With redirects off, a 301 or 302 comes back as the response code instead of
                // being followed.
                connection.setInstanceFollowRedirects(false);//禁止重定向

                String token = ApiClient.getToken();
                connection.setRequestProperty("Authorization", "Bearer " + token);

                connection.addRequestProperty("lang",KPAppData.getInstance().language.getLanguage());

                // Writing the body through getOutputStream already opens the connection, so the
                // later connect call has no further effect.
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.write(jsonString.getBytes("UTF-8"));
                out.flush();
                out.close();

                connection.connect();

                int state = connection.getResponseCode();
                if (state == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();

                    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String currentLine = null;
                    // Lines are joined without their line breaks, so a body of two lines a and b
                    // arrives as ab.
                    while (null != (currentLine = in.readLine())) {
                        response.append(currentLine);
                    }
                    KPLog.i(response.toString());
                    KPUIUtil.getActivity().runOnUiThread(new SuccessDelivery(callback, response.toString()));
                }else {
                    // Any status other than 200, redirects included, delivers this fixed JSON with
                    // success false through onResponse, not onFailure.
                    KPUIUtil.getActivity().runOnUiThread(new SuccessDelivery(callback, "{\"success\":false,\"errorCode\":\"F-100\",\"errorMessage\":\"请求失败\"}"));
                }

                //处理重定向
                if (state == HttpURLConnection.HTTP_MOVED_PERM || state == HttpURLConnection.HTTP_MOVED_TEMP) {
                    String redirectUrl = connection.getHeaderField("Location");
                    if (SdkConfigFlags.promptEnabled) {
                        KPLog.i("redirectUrl = " + redirectUrl);
                    }
                }
            } catch (Exception e) {
                if (SdkConfigFlags.promptEnabled) {
                    KPLog.i("网络加载失败了");
                }
                e.printStackTrace();

                // Exceptions from opening, writing or reading end here and reach the callback's
                // onFailure on the UI thread.
                KPUIUtil.getActivity().runOnUiThread(new ErrorDelivery(callback, e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

}
