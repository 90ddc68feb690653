/*
 * Loads translated strings from the lang.json asset into a map keyed by text id, then looks up
 * entries in the language set on KPAppData. translate returns the key itself until
 * loadLanguageFile has built the map. loadLanguageFile reads through SdkInitializer.appContext, so
 * that context must be set first. getLanguage chooses a default from SdkConfigFlags.isCN while no
 * language has been chosen.
 */
package com.kp.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.kp.sdk.constant.KPELanguage;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPLanguageModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Map;

import eltero.sdk.config.SdkConfigFlags;
import valredex.SdkInitializer;

public final class LanguageUtil {

    public static KPELanguage currentLanguage;
    public static Map<String, KPLanguageModel> languageMap;

    /**
     * Until currentLanguage is set, the default is CN when isCN is on, otherwise EN.
     */
    public static KPELanguage getLanguage() {
        if (SdkConfigFlags.isCN) {
            return currentLanguage == null ? KPELanguage.CN : currentLanguage;
        } else {
            return currentLanguage == null ? KPELanguage.EN : currentLanguage;
        }
    }

    public static void loadLanguageFile() {
        // Loads the file once. If parsing leaves the map null, the next call tries again.
        if (languageMap == null) {
            Context context = SdkInitializer.appContext;
            StringBuilder content = new StringBuilder();
            AssetManager assetManager = context.getAssets();//获得assets资源管理器
            try (BufferedReader in = new BufferedReader(new InputStreamReader(assetManager.open("lang.json"), "utf-8"))) {
                String line;
                // readLine drops line breaks, which JSON does not need.
                while ((line = in.readLine()) != null) {
                    content.append(line);
                }
            } catch (IOException e) {
                // A missing asset leaves content empty. Gson turns empty input into null, so
                // languageMap stays null.
                e.printStackTrace();
            }
            try {
                Gson gson = new Gson();
                Type type = new LanguageMapToken().getType();
                languageMap = gson.fromJson(content.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String translate(String key) {
        if (languageMap == null) {
            return key;
        }
        String text = "";
        // An unknown key yields "" rather than the key. Only a missing map falls back to the key.
        KPLanguageModel model = languageMap.get(key);
        if (model != null) {
            KPELanguage lang = KPAppData.getInstance().language;
            // Uses KPAppData's language, not getLanguage. A null language makes this switch throw
            // NullPointerException.
            switch (lang) {
                case CN:
                    text = model.cn;
                    break;
                case CN_TR:
                    text = model.tr;
                    break;
                case JP:
                // JP and JA both read the jp field. Any other constant falls through to English.
                case JA: {
                    text = model.jp;
                    break;
                }
                case EN:
                default:
                    text = model.en;
                    break;
            }
        }
        return text;
    }
}
