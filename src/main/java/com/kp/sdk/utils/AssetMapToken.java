/*
 * Gson type token that captures Map<String, String> for generic deserialization.
 */
package com.kp.sdk.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class AssetMapToken extends TypeToken<Map<String, String>> {
}
