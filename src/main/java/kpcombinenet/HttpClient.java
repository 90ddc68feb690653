package kpcombinenet;

import java.util.Map;

import lanvilor.HttpHelper;

/**
 * The combine side's client (lanvilor.HttpHelper) under the name the dorvilin requests use; its
 * Callback takes the reply body as onResponse.
 */
public class HttpClient extends HttpHelper {

    public interface Callback extends HttpHelper.Callback {
        void onResponse(String res);

        @Override
        default void onSuccess(String result) {
            onResponse(result);
        }
    }

    /**
     * Signs and posts params to url off the UI thread, answering on the UI thread.
     */
    public static void request(String url, Map<String, Object> params, Callback callback) {
        postAsync(url, params, callback);
    }
}
