/*
 * Gson type token for Map<String, KPLanguageModel>, used to parse lang.json.
 */
package com.kp.sdk.utils;

import com.google.gson.reflect.TypeToken;
import com.kp.sdk.model.KPLanguageModel;

import java.util.Map;

class LanguageMapToken extends TypeToken<Map<String, KPLanguageModel>> {
}
