package eltero.sdk.net;

import com.kp.sdk.model.KPAppData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

/**
 * The KP SDK's HTTP client: request runs a PostRequest on a background thread, and PostRequest
 * delivers the answer to the ApiCallback on the UI thread. The helpers below sort and clean the
 * parameters, open the connection and pick the bearer token.
 */
public final class ApiClient {
    /**
     * A non-empty value (set for a token login) takes priority in getToken; an empty one falls
     * through to the logged-in user's token.
     */
    public static String token = "";

    /**
     * Receives the body of a 200 answer (or the fixed F-100 failure body of any other status), or
     * onFailure when the request could not be made.
     */
    public interface ApiCallback {
        void onResponse(String result);

        void onFailure();
    }

    /**
     * Sends params to url off the UI thread; params may be null.
     */
    public static void request(ApiCallback callback, String url, Map<String, Object> params) {
        new Thread(new PostRequest(callback, url, params)).start();
    }

    /**
     * Copies params into a key-ordered map, nested maps included; the source map is not changed.
     */
    public static TreeMap<String, Object> sortParams(Map<String, Object> params) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = sortParams((Map<String, Object>) value);
            }
            sorted.put(entry.getKey(), value);
        }
        return sorted;
    }

    /**
     * Replaces null values with "" in place, nested maps included, so the body (where Gson would
     * drop a null) carries every signed field.
     */
    public static void prepareParams(Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            } else if (entry.getValue() instanceof Map) {
                prepareParams((Map<String, Object>) entry.getValue());
            }
        }
    }

    /**
     * An unconnected POST connection with 30-second timeouts, input and output on, no caching.
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * The token login's token while it is set, else the logged-in user's token, else "".
     */
    public static String getToken() {
        if (token != null && token.length() > 0) {
            return token;
        }
        KPAppData data = KPAppData.getInstance();
        if (data.isLogin && data.userModel != null && data.userModel.token != null) {
            return data.userModel.token;
        }
        return "";
    }
}
