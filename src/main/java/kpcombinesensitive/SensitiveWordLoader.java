package kpcombinesensitive;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPAssetUtil;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import kpcombineutil.SensitiveWordFilter;

/**
 * Fetches the sensitive-word list the game config names (sensitiveWord.url) on a thread of its own
 * and hands it to SensitiveWordFilter. The list is a JSON array of words, or text of comma- or
 * line-separated words.
 */
public class SensitiveWordLoader {

    public static void load(final String url) {
        if (url == null || !url.startsWith("http")) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    SensitiveWordFilter.setWords(parse(KPAssetUtil.readText(in).trim()));
                }
            } catch (Exception e) {
                KPCombineLog.w("sensitive words not loaded: " + e);
            }
        }).start();
    }

    static Set<String> parse(String body) throws Exception {
        Set<String> words = new HashSet<>();
        if (body.startsWith("[")) {
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                words.add(array.optString(i));
            }
        } else {
            for (String word : body.split("[,\\n\\r]")) {
                words.add(word.trim());
            }
        }
        words.remove("");
        return words;
    }
}
