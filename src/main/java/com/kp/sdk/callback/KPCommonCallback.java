package com.kp.sdk.callback;

import android.app.Activity;

import com.kp.sdk.model.KPProductModel;

import java.util.Map;

/**
 * General callback of the SDK's internal flows. Each method does nothing until a subclass
 * overrides the form its flow calls.
 */
public abstract class KPCommonCallback {
    public void ok() {
    }

    public void close() {
    }

    public void message(int id) {
    }

    public void message(String msg) {
    }

    public void message(boolean success) {
    }

    public void message(Activity activity) {
    }

    public void message(boolean success, KPProductModel model) {
    }

    public void message(boolean success, long waitTime, String msg) {
    }

    public void message(boolean success, Map<String, Object> data, String msg) {
    }
}
