/*
 * Runnable that performs one signed JSON POST and reports the outcome on an activity's UI thread.
 * run() merges the caller's parameters with app, device, region and user fields from the
 * KPCombineAppData singleton and orders them by key through HttpHelper. It then signs a
 * query-style string built from them with the app key and sends the whole map as JSON with a
 * bearer token. A 200 body, or a fixed failure JSON for any other status, goes to
 * SuccessResponseTask, while thrown exceptions go to ErrorResponseTask. All inputs are fixed at
 * construction, so each instance describes a single request.
 */
package lanvilor;

import android.app.Activity;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.constant.LanviLorRegionType;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPJSONUtil;
import com.kp.base.sdk.utils.KPMD5;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.http.util.KPCombineHttpListener;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PostRequestTask implements Runnable {

    @Override
    public void run() {
        // Create a HashMap to store parameters
        Map params = this.params;
        // Caller values go in first, so any fixed key added below (sdkVersion, timestamp, sign,
        // region and so on) overwrites a caller value of the same name. A null or empty params map
        // yields just the fixed fields.
        HashMap allParams = new HashMap();
        if (params != null && params.size() > 0) {
            allParams.putAll(params); // Copy all parameters from 'params' to the internal HashMap
        }

        // Get the current timestamp in seconds
        int timestamp = KPStrUtil.timestamp10();

        // Add SDK version
        allParams.put("sdkVersion", "1.1.0.1");

        // Add channel information
        if (KPCombineAppData.getInstance().channel != null) {
            allParams.put("channel", KPCombineAppData.getInstance().channel.getTitle()); // Get channel name
        } else {
            // With no channel the key is left out entirely and the request still goes ahead.
            KPCombineLog.e("KPCombineAppData.getInstance().channel 为空");
        }

        // Add platform and app ID
        allParams.put("platform", KPCombineAppData.getInstance().platform); // Get platform information
        // putParam stores platformType under its own key and hands back an empty builder, so appId
        // ends up as the text of appID alone, e.g. appID 42 becomes "42". The same pattern later
        // stores deviceId and osVersion under their own keys.
        allParams.put("appId", QueryBuilder.putParam(allParams, "platformType", KPCombineAppData.getInstance().platformType).append(KPCombineAppData.getInstance().appID).append("").toString()); // Combine platform type and app ID

        // Add language
        allParams.put("lang", KPCombineAppData.getInstance().language.getLanguage()); // Get language information

        // Add package name
        allParams.put("package", KPCombineAppData.getInstance().packageName); // Get package name

        // Add game version and game version code
        allParams.put("gameVersion", KPCombineAppData.getInstance().gameVersion); // Get game version
        // gameVersionCode is stored as its raw value here, whereas HttpHelper.postAsync stores it
        // as text.
        allParams.put("gameVersionCode", KPCombineAppData.getInstance().gameVersionCode); // Get game version code

        // Add API level
        allParams.put("apiLevel", KPCombineConstantIn.API_LEVEL); // Get API level

        // Add device information
        allParams.put("oaid", QueryBuilder.putParam(allParams, "deviceId", KPCombineAppData.getInstance().deviceID).append(KPCombineAppData.getInstance().oaid).append("").toString()); // Add device ID and OAID
        allParams.put("androidId", KPCombineAppData.getInstance().androidID); // Add Android ID

        // Add timestamp
        allParams.put("timestamp", "" + timestamp); // Add timestamp

        // Add OS SDK version
        allParams.put("osSDKVersion", QueryBuilder.putParam(allParams, "osVersion", KPCombineAppData.getInstance().osVersion).append(KPCombineAppData.getInstance().osSDKVersion).append("").toString()); // Add OS version and OS SDK version

        // Add device model, manufacturer, brand, and system language
        allParams.put("model", KPCombineAppData.getInstance().deviceModel); // Add device model
        allParams.put("manufacturer", KPCombineAppData.getInstance().manufacturer); // Add device manufacturer
        allParams.put("brand", KPCombineAppData.getInstance().brand); // Add device brand
        allParams.put("systemLang", KPCombineAppData.getInstance().systemLang); // Add system language

        // Add region and country code
        LanviLorRegionType regionType = KPCombineAppData.getInstance().region;
        // When no region is set, the REGION_CN build flag chooses between CN and HW, so "region"
        // is never missing.
        if (regionType == null) {
            if (KPCombineConstantIn.REGION_CN) {
                regionType = LanviLorRegionType.CN; // Fall back to the build's default region
            } else {
                regionType = LanviLorRegionType.HW;
            }
        }
        allParams.put("region", regionType.getType()); // Add region
        allParams.put("countryCode", KPCombineAppData.getInstance().countryCode); // Add country code

        // Add sign (signature)
        try {
            // Uses the same seconds value as the "timestamp" field, so both describe one moment,
            // e.g. timestamp 1000 hashes apkSign followed by "1000". If hashing throws, "sign" is
            // simply absent.
            allParams.put("sign", KPMD5.md5String(KPCombineAppData.getInstance().apkSign + timestamp)); // Calculate and add sign (signature)
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Add user ID (uid)
        if (KPCombineAppData.getInstance().userModel != null) {
            String uid = KPCombineAppData.getInstance().userModel.uid; // Get user ID
            // An empty uid is treated like no user, leaving the key out.
            if (uid != null && uid.compareToIgnoreCase("") != 0) {
                allParams.put("uid", uid); // Add user ID
            }
        }

        // Sort the parameters (key-value pairs)
        TreeMap<String, Object> sortedParams = HttpHelper.toSortedTreeMap(allParams);

        // Replace null values with empty strings
        HttpHelper.replaceNullValues(sortedParams);

        // Generate the request parameters
        StringBuilder requestParam = new StringBuilder();
        // Walks the entries in the TreeMap's key order, producing k1=v1&k2=v2 with no URL
        // encoding. Nested maps and lists are written as JSON text, and the separator is added
        // only once a pair already exists.
        for (Map.Entry<String, Object> entry : sortedParams.entrySet()) {
            Object value = entry.getValue();
            String valueString;

            if (value instanceof Map) {
                if (requestParam.length() > 0) {
                    requestParam.append("&"); // Add a separator if there are previous parameters
                }
                requestParam.append(entry.getKey()); // Append the key
                requestParam.append("="); // Append an equals sign
                valueString = KPJSONUtil.mapToJson((Map<String, Object>) value); // Convert the value to JSON string
            } else if (value instanceof List) {
                if (requestParam.length() > 0) {
                    requestParam.append("&"); // Add a separator if there are previous parameters
                }
                requestParam.append(entry.getKey()); // Append the key
                requestParam.append("="); // Append an equals sign
                valueString = KPJSONUtil.listToJson((List<Object>) value); // Convert the value to JSON string
            } else {
                if (value == null) {
                    value = ""; // Replace null values with empty strings
                }
                if (requestParam.length() > 0) {
                    requestParam.append("&"); // Add a separator if there are previous parameters
                }
                requestParam.append(entry.getKey()); // Append the key
                requestParam.append("="); // Append an equals sign
                valueString = value + ""; // Convert the value to string
            }
            requestParam.append(valueString); // Append the value
        }

        // Calculate and set the signature
        String signature = new StringBuilder(requestParam.toString()).append(KPCombineAppData.getInstance().appKey).toString(); // Construct signature string
        // The signature is added after the string was built, so it covers every field but itself.
        // For example, entries a=1 and b=x give the string "a=1&b=x", which is combined
        // with appKey before hashing.
        sortedParams.put("signature", KPMD5.md5String(signature)); // Set signature value

        // Convert the sorted map to a JSON string
        String jsonString = KPJSONUtil.mapToJson(sortedParams);

        // Logs the target URL and the full body, signature included.
        KPCombineLog.i(url);
        KPCombineLog.i(jsonString.toString());


        HttpURLConnection conn = null;
        try {
            // Method and connection settings come from HttpHelper.openConnection. Any
            // exception from here on is reported through ErrorResponseTask.
            conn = HttpHelper.openConnection(url, "POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8"); //设置请求头参数
            conn.setRequestProperty("Accept", "application/json");
            // With redirects off, a 301 or 302 surfaces as the status code instead of being
            // followed.
            conn.setInstanceFollowRedirects(false);
            String token = HttpHelper.getToken(); //未登陆时为空
            // When the token is empty the header is just "Bearer " with nothing after it.
            conn.setRequestProperty("Authorization", "Bearer " + token); //设置请求头参数
            conn.addRequestProperty("lang", KPCombineAppData.getInstance().language.getLanguage()); //设置请求头参数

            // Writing the body already opens the connection, so the later connect() call has no
            // further effect.
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            os.write(jsonString.getBytes("UTF-8"));
            os.flush();
            os.close();

            /**进行连接**/
            conn.connect();

            int status = conn.getResponseCode();

            if (status == 200) {
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String data = "";//网络返回数据
                StringBuilder result = new StringBuilder();
                // readLine drops line breaks, so a multi-line body arrives joined into one line.
                while ((data = reader.readLine()) != null) {
                    result.append(data);
                }
                KPCombineLog.i(result.toString());
                // The result is posted to the activity's UI thread, so the listener runs there
                // rather than on the thread executing run().
                activity.runOnUiThread(new SuccessResponseTask(listener, result.toString(), responseClass));
            } else {
                // Any non-200 status, 3xx included, is reported as this fixed F-100 failure JSON
                // through the same path as a real body. It reaches the listener as an ordinary
                // response, not as an exception.
                activity.runOnUiThread(new SuccessResponseTask(listener, "{\"success\":false,\"errorCode\":\"F-100\",\"errorMessage\":\"请求失败\"}", responseClass));
            }

            // 获取到返回的地址，告诉程序这个地址已被移到另一个新地址
            if (status == 301 || status == 302) {
                // The Location header is read only for logging in TEST_ONLY builds, and no second
                // request is made.
                String redirectUrl = conn.getHeaderField("Location");
                if (KPCombineConstantIn.TEST_ONLY) {
                    KPCombineLog.i("redirectUrl = " + redirectUrl);
                }
            }

        } catch (Exception e) {
            if (KPCombineConstantIn.TEST_ONLY) {
                KPCombineLog.i("网络加载失败了");
            }
            e.printStackTrace();
            // Connection, write and read failures all end here, and the exception itself is handed
            // on.
            activity.runOnUiThread(new ErrorResponseTask(listener, e));
        } finally {
            // conn is still null if opening the connection threw, hence the check before
            // disconnect().
            if (conn != null) {
                //关闭url连接
                conn.disconnect();
            }
        }
    }

    private final String url;
    /**
     * May be null or empty; run() only copies it and never modifies it.
     */
    private final Map params;
    /**
     * Must be non-null, because every outcome is delivered through its runOnUiThread.
     */
    private final Activity activity;
    private final KPCombineHttpListener listener;
    /**
     * Passed through unchanged to SuccessResponseTask.
     */
    private final Class responseClass;

    /**
     * Only stores references, and no work happens until run() is called. Running the same instance
     * again resends the request with a fresh timestamp and signature.
     */
    public PostRequestTask(Map params, String url, Activity activity, KPCombineHttpListener listener, Class responseClass) {
        this.params = params;
        this.url = url;
        this.activity = activity;
        this.listener = listener;
        this.responseClass = responseClass;
    }

}
