package com.kp.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** The word rule that KPSDK.sensitiveWord and sensitiveWordCheck rest on. */
public class SensitiveWordFilterTest {

    @Test
    public void findsListedWordsAnywhereAndNothingElse() {
        SensitiveWordFilter.setWords(new HashSet<>(Arrays.asList("bad", "worse", "ab")));

        assertTrue(SensitiveWordFilter.containsWord("a bad day"));
        assertEquals(3, SensitiveWordFilter.matchLength("a bad day", 2));
        assertEquals(5, SensitiveWordFilter.matchLength("worse", 0));
        // A word that is a prefix of a longer walk still matches.
        assertEquals(2, SensitiveWordFilter.matchLength("ab", 0));

        assertFalse(SensitiveWordFilter.containsWord("a good day"));
        assertEquals(0, SensitiveWordFilter.matchLength("ba", 0));
        assertFalse(SensitiveWordFilter.containsWord(""));
    }
}
