package kpcombineutil;

import com.kp.base.sdk.utils.KPAssetUtil;

import java.util.HashSet;
import java.util.Set;

import kpcombiner.AppContextHolder;

/**
 * The sensitive words of the combine side: the list the game config names
 * (kpcombinesensitive.SensitiveWordLoader), else the app's assets/word.txt (words split by commas).
 */
public class SensitiveWordFilter {
    public static Set<String> words;

    public static synchronized void setWords(Set<String> list) {
        words = list;
    }

    private static synchronized Set<String> words() {
        if (words == null) {
            Set<String> set = new HashSet<>();
            String text = AppContextHolder.context == null ? null
                    : KPAssetUtil.loadAssetData(AppContextHolder.context, "word.txt", "word.txt");
            if (text != null) {
                for (String word : text.replace("\n", "").replace("\r", "").split(",")) {
                    if (word.trim().length() > 0) {
                        set.add(word.trim());
                    }
                }
            }
            words = set;
        }
        return words;
    }

    /**
     * Length of the longest of the words that starts at index, 0 when none does.
     */
    private static int matchLength(Set<String> words, String text, int index) {
        int length = 0;
        for (String word : words) {
            if (word.length() > length && text.startsWith(word, index)) {
                length = word.length();
            }
        }
        return length;
    }

    public static boolean check(String text) {
        Set<String> words = words();
        for (int i = 0; text != null && i < text.length(); i++) {
            if (matchLength(words, text, i) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every sensitive word replaced by as many mask characters.
     */
    public static String replace(String text, char mask) {
        if (text == null) {
            return null;
        }
        Set<String> words = words();
        StringBuilder builder = new StringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            int length = matchLength(words, text, i);
            for (int j = 0; j < length; j++) {
                builder.setCharAt(i + j, mask);
            }
            i += Math.max(length, 1) - 1;
        }
        return builder.toString();
    }
}
