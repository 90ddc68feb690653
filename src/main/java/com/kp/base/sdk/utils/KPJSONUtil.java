package com.kp.base.sdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * JSON text of maps and lists; nested maps and lists become JSON objects and arrays.
 */
public final class KPJSONUtil {

    /**
     * E.g. {a=1, b={c=x}} gives {"a":1,"b":{"c":"x"}}; a null map gives {}.
     */
    public static String mapToJson(Map<String, Object> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    /**
     * E.g. [1, x] gives [1,"x"]; a null list gives [].
     */
    public static String listToJson(List<Object> list) {
        return list == null ? "[]" : new JSONArray(list).toString();
    }
}
