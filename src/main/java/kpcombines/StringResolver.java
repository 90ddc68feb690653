package kpcombines;

import android.content.Context;

import com.kp.base.sdk.constant.LanviLorLanguage;
import com.kp.base.sdk.utils.KPAssetUtil;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.model.KPCombineAppData;

import org.json.JSONObject;

import java.util.Locale;

import kpcombiner.AppContextHolder;

/**
 * Texts of the combine side's dialogs in the SDK language (KPCombineAppData.language): the entry of
 * assets/lang.json, else the app's string resource of that name, else the key itself.
 */
public class StringResolver {
    public static JSONObject texts;

    /**
     * Reads assets/lang.json once; KPCombineSDK.init calls it.
     */
    public static void load() {
        if (texts != null || AppContextHolder.context == null) {
            return;
        }
        // Read once: a missing or broken file leaves no texts rather than being read again.
        texts = new JSONObject();
        try {
            String json = KPAssetUtil.loadAssetData(AppContextHolder.context, "lang.json", "lang.json");
            if (json != null) {
                texts = new JSONObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(String key) {
        load();
        JSONObject entry = texts == null ? null : texts.optJSONObject(key);
        if (entry != null) {
            LanviLorLanguage language = getLanguage();
            return entry.optString(language == LanviLorLanguage.JA ? "jp" : language.getLanguage(), entry.optString("en"));
        }
        Context context = AppContextHolder.context;
        int id = context == null ? 0 : KPResourceUtil.getStringId(context, key);
        return id == 0 ? key : context.getString(id);
    }

    public static String resolve(String key) {
        return getString(key);
    }

    public static LanviLorLanguage getLanguage() {
        return KPCombineAppData.getInstance().language;
    }

    public static Locale getLocale() {
        switch (getLanguage()) {
            case CN:
                return Locale.SIMPLIFIED_CHINESE;
            case CN_TR:
                return Locale.TRADITIONAL_CHINESE;
            case JP:
            case JA:
                return Locale.JAPANESE;
            default:
                return Locale.ENGLISH;
        }
    }
}
