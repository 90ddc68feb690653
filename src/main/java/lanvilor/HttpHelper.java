/*
 * Sends signed JSON POST requests on a new background thread per call and reports results through
 * a Callback on the UI thread of KPUIUtil.getActivity(). postAsync builds the same parameter set
 * as PostRequestTask: caller values, then app, device, region and user fields. It then makes a
 * key-ordered copy via toSortedTreeMap, cleans nulls via replaceNullValues, and adds an MD5
 * signature over a query-style string plus the app key. openConnection and getToken supply the
 * connection and bearer token. The static token field, when non-empty, overrides the logged-in
 * user's token for every request.
 */
package lanvilor;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.constant.LanviLorRegionType;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPJSONUtil;
import com.kp.base.sdk.utils.KPMD5;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.utils.KPUIUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpHelper {
    /**
     * A non-empty value takes priority in getToken. An empty string falls through to the logged-in
     * user's token.
     */
    public static String token = "";

    /**
     * Handed to ResponseTask and ErrorTask, which postAsync runs on the UI thread. The fixed F-100
     * failure body for non-200 responses travels the same route as a real body.
     */
    public interface Callback {
        void onSuccess(String result);
        void onError(Exception e);
    }

    /**
     * Returns at once, and each call starts its own thread, so concurrent calls run in parallel
     * with no ordering between their callbacks. Unlike PostRequestTask, channel is read without a
     * null check, so it must be set before calling.
     */
    public static void postAsync(final String url, final Map<String, Object> params, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Create a HashMap to store parameters
                Map inputParams = params;
                // Caller values are copied first, so the fixed fields below replace any caller
                // entry with the same key.
                HashMap allParams = new HashMap();
                if (inputParams != null && inputParams.size() > 0) {
                    allParams.putAll(inputParams); // Copy all parameters from 'params' to the internal HashMap
                }

                // Get the current timestamp in seconds
                int timestamp = KPStrUtil.timestamp10();

                // Add SDK version
                allParams.put("sdkVersion", "1.1.0.1");

                // Add channel information
                allParams.put("channel", KPCombineAppData.getInstance().channel.getTitle()); // Get channel name

                // Add platform and app ID
                allParams.put("platform", KPCombineAppData.getInstance().platform); // Get platform information
                // putParam writes platformType under its own key and returns an empty builder, so
                // appId becomes just the text of appID. The same pattern stores gameVersion,
                // deviceId and osVersion, and turns gameVersionCode, oaid and osSDKVersion into
                // text.
                allParams.put("appId", QueryBuilder.putParam(allParams, "platformType", KPCombineAppData.getInstance().platformType).append(KPCombineAppData.getInstance().appID).append("").toString()); // Combine platform type and app ID

                // Add language
                allParams.put("lang", KPCombineAppData.getInstance().language.getLanguage()); // Get language information

                // Add package name
                allParams.put("package", KPCombineAppData.getInstance().packageName); // Get package name

                // Add game version and game version code
                allParams.put("gameVersionCode", QueryBuilder.putParam(allParams, "gameVersion", KPCombineAppData.getInstance().gameVersion).append(KPCombineAppData.getInstance().gameVersionCode).append("").toString()); // Get game version and game version code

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
                // A missing region falls back to CN or HW depending on the REGION_CN build flag.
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
                    // Hashes apkSign followed by the same seconds value sent as "timestamp", e.g.
                    // timestamp 1000 hashes apkSign + "1000". On failure "sign" is left out and
                    // the request still proceeds.
                    allParams.put("sign", KPMD5.md5String(KPCombineAppData.getInstance().apkSign + timestamp)); // Calculate and add sign (signature)
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Add user ID (uid)
                if (KPCombineAppData.getInstance().userModel != null) {
                    String uid = KPCombineAppData.getInstance().userModel.uid; // Get user ID
                    // An empty uid counts as no user and adds no key.
                    if (uid != null && uid.compareToIgnoreCase("") != 0) {
                        allParams.put("uid", uid); // Add user ID
                    }
                }

                // Sort the parameters (key-value pairs)
                TreeMap<String, Object> sortedParams = toSortedTreeMap(allParams);

                // Replace null values with empty strings
                replaceNullValues(sortedParams);

                // Generate the request parameters
                StringBuilder requestParam = new StringBuilder();
                // Iterates in TreeMap key order, so {b=2, a=1} yields "a=1&b=2". Values are not
                // URL-encoded, and the separator goes in only once a pair exists.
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
                // Added after the string is built, so the signature never covers itself; it is
                // then sent in the JSON body alongside the fields it covers.
                sortedParams.put("signature", KPMD5.md5String(signature)); // Set signature value

                // Convert the sorted map to a JSON string
                String jsonString = KPJSONUtil.mapToJson(sortedParams);

                KPCombineLog.i(url);
                KPCombineLog.i(jsonString.toString());

                HttpURLConnection conn = null;
                try {
                    // If openConnection caught an error and returned null, the next line throws
                    // and the catch below reports it through ErrorTask.
                    conn = openConnection(url, "POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8"); //设置请求头参数
                    conn.setRequestProperty("Accept", "application/json");
                    // Redirects are not followed, so 301 and 302 arrive as the status code.
                    conn.setInstanceFollowRedirects(false);
                    // getToken returns an empty string when no token is known, which leaves the
                    // header as "Bearer " on its own.
                    conn.setRequestProperty("Authorization", "Bearer " + getToken()); //设置请求头参数
                    conn.addRequestProperty("lang", KPCombineAppData.getInstance().language.getLanguage()); //设置请求头参数

                    // Writing the body implicitly connects, which makes the explicit connect()
                    // below a no-op.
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
                        // Lines are appended without their line breaks.
                        while ((data = reader.readLine()) != null) {
                            result.append(data);
                        }
                        KPCombineLog.i(result.toString());
                        // Results go to whichever activity KPUIUtil.getActivity() returns when the
                        // response arrives, not when postAsync was called.
                        KPUIUtil.getActivity().runOnUiThread(new ResponseTask(callback, result.toString()));
                    } else {
                        // Every non-200 status, redirects included, becomes this fixed F-100
                        // failure body rather than an error callback.
                        KPUIUtil.getActivity().runOnUiThread(new ResponseTask(callback, "{\"success\":false,\"errorCode\":\"F-100\",\"errorMessage\":\"请求失败\"}"));
                    }

                    // 获取到返回的地址，告诉程序这个地址已被移到另一个新地址
                    if (status == 301 || status == 302) {
                        // Location is read only for logging under TEST_ONLY, and no second request
                        // is made.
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
                    // Timeouts, I/O errors and a null connection all end here and reach the
                    // callback through ErrorTask.
                    KPUIUtil.getActivity().runOnUiThread(new ErrorTask(callback, e));
                } finally {
                    // conn is null when openConnection failed to create it.
                    if (conn != null) {
                        //关闭url连接
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    //打开网络链接
    public static HttpURLConnection openConnection(String urlPath, String requestMothed) {
        // Creates an unconnected HttpURLConnection with the given method, 30-second connect and
        // read timeouts, input and output enabled, and caching off. A URL that cannot be parsed or
        // opened yields null. An invalid method name fails after conn is assigned, so that conn is
        // returned without the later settings.
        HttpURLConnection conn = null;
        try {
            //创建URL对象
            URL url = new URL(urlPath);
            //打开一个URL连接,并运行返回一个URLConnection实例
            conn = (HttpURLConnection) url.openConnection();

            //为URL连接指定请求方法
            conn.setRequestMethod(requestMothed);

            //连接超时
            conn.setConnectTimeout(30 * 1000);

            //读取超时，以毫秒为单位
            conn.setReadTimeout(30 * 1000);

            //使用URL连接进行输入
            conn.setDoInput(true);
            //使用URL连接进行输出
            conn.setDoOutput(true);

            //忽略缓存
            conn.setUseCaches(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * Works in place through Entry.setValue, descending into nested maps but not into lists, e.g.
     * {a=null, b={c=null}} becomes {a="", b={c=""}}. Every map reached must support setValue,
     * which the TreeMaps built by toSortedTreeMap do.
     */
    public static void replaceNullValues(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            } else if (entry.getValue() instanceof Map) {
                replaceNullValues((Map<String, Object>) entry.getValue());
            }
        }
    }

    /**
     * Copies into a new TreeMap so keys iterate in natural String order, recursing into nested
     * maps and leaving the source map unchanged. Any List is turned into its toString() text, e.g.
     * an ArrayList of 1 and 2 becomes "[1, 2]". A null key makes TreeMap throw
     * NullPointerException.
     */
    public static TreeMap<String, Object> toSortedTreeMap(Map<String, Object> sourceMap) {
        TreeMap<String, Object> sortedMap = new TreeMap<>();
        for (String key : sourceMap.keySet()) {
            Object value = sourceMap.get(key);
            if (value instanceof Map) {
                value = toSortedTreeMap((Map<String, Object>) value);
            } else if (value instanceof List) {
                value = value.toString();
            }
            sortedMap.put(key, value);
        }
        return sortedMap;
    }

    /**
     * Prefers the static token when it is non-null and non-empty. Otherwise it returns the user
     * model's token only when isLogin is set and a user model exists; that token may itself be
     * null. All other cases get an empty string.
     */
    public static String getToken() {
        if (token != null && token.length() > 0) {
            return token;
        }
        if (KPCombineAppData.getInstance().isLogin) {
            if (KPCombineAppData.getInstance().userModel != null) {
                return KPCombineAppData.getInstance().userModel.token;
            }
        }
        return "";
    }
}
