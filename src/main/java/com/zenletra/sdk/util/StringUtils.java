/*
 * Null-or-empty checks on text; whitespace counts as content, so " " is not empty.
 */
package com.zenletra.sdk.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
