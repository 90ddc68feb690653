package com.kp.sdk.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 敏感词过滤
 * <p>以敏感词库为数据源，生成Trie树，根据Trie树，在输入字符串中查找敏感词。
 */
public final class SensitiveWordFilter {

    /**
     * 敏感词库Trie树
     */
    public static HashMap trie;

    /**
     * 敏感词库是否已加载
     */
    public static boolean loaded = false;

    /**
     * @param txt 文本
     * @param beginIndex 比较的开始位置
     * @return 如果存在，则返回匹配的长度，不存在返回0
     */
    public static int matchLength(String txt, int beginIndex) {
        // Returns 0 when the trie is null or no word end was passed. Otherwise it returns the
        // length to the last word end passed. With words "ab" and "abcd", text "abcx" gives 2.
        boolean endFound = false;
        // 已匹配的字符数
        int matchCount = 0;
        // 到最后一个完整敏感词的字符数
        int endLength = 0;
        char keyChar = 0;
        Map nowMap = trie;
        if (nowMap != null) {
            for (int i = beginIndex; i < txt.length(); i++) {
                keyChar = txt.charAt(i);
                // 获取指定key
                nowMap = (Map) nowMap.get(keyChar);
                if (nowMap != null) {
                    // 存在，则判断是否为最后一个
                	matchCount++;
                    // 如果为最后一个匹配规则，记录结束标识
                    if ("1".equals(nowMap.get("isEnd"))) {
                        // 结束标志位为true
                        endFound = true;
                        endLength = matchCount;
                        // 继续循环，寻找长匹配
                    }
                } else {
                    // 不存在，直接返回
                    break;
                }
            }
        }
        // 已找到底了，如果没有匹配到完整的敏感词，则匹配数为0
        if (endFound == false){
        	matchCount = 0;
        }else {
        	matchCount = endLength;
        }
        return matchCount;
    }
    
    /**
     * Tests every start index and does not stop at the first hit. A null txt throws.
     */
    public static boolean containsWord(String txt) {
        boolean found = false;
        for (int i = 0; i < txt.length(); i++) {
            // 判断是否包含敏感字符
            int length = matchLength(txt, i);
            // 大于0存在，返回true
            if (length > 0) {
                found = true;

            }
        }
        return found;
    }

   /**
    * 根据敏感词库，构造敏感搜索树
    */
	public static void setWords(HashSet set) {
		// Replaces the whole trie, but does not set loaded. Any non-String element makes the loop
		// throw ClassCastException.
		trie = new HashMap(set.size());
		for (String keyWord : (HashSet<String>)set) {
			addWord(keyWord);
		}
	}

    /**
     * 构建敏感搜索树过程中，添加关键词
     *
     * @param str 敏感词
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void addWord(String str) {
        Map nowMap = trie;
        for (int i = 0; i < str.length(); i++) {
            char keyChar = str.charAt(i);
            Object tmpMap = nowMap.get(keyChar);
            if (tmpMap != null) {
                nowMap = (Map) tmpMap;
            } else {
                // 不存在，则构建一个map，同时将isEnd设置为0，因为他不是最后一个
                Map newMap = new HashMap();
                newMap.put("isEnd", "0");
                nowMap.put(keyChar, newMap);
                nowMap = newMap;
            }

            // The last character is marked as an end even on an existing node, so a word that is a
            // prefix of another still matches. An empty word adds nothing.
            if (i == str.length() - 1) {
                nowMap.put("isEnd", "1");
            }
        }

    }

}
