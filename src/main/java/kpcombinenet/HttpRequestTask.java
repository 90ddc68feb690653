package kpcombinenet;

import android.app.Activity;

import com.kp.combine.sdk.http.util.KPCombineHttpListener;

import java.util.Map;

import lanvilor.PostRequestTask;

/**
 * lanvilor.PostRequestTask under the name KPCombineSDK.httpRequest uses: one signed POST whose
 * reply reaches the listener parsed into responseClass.
 */
public class HttpRequestTask extends PostRequestTask {

    public HttpRequestTask(Map params, String url, Activity activity, KPCombineHttpListener listener, Class responseClass) {
        super(params, url, activity, listener, responseClass);
    }
}
