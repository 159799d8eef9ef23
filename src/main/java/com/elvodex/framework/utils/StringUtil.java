package com.elvodex.framework.utils;

import java.security.SecureRandom;

public final class StringUtil {
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** A string of the given length from letters and digits. */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /** Splits on the literal separator; an empty input gives an empty array. */
    public static String[] split(String s, String separator) {
        if (isEmpty(s)) {
            return new String[0];
        }
        return s.split(java.util.regex.Pattern.quote(separator));
    }

    /** The number in the text, or 0 when it is none. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The text to show: null shows as nothing. */
    public static String toDisplayText(String s) {
        return s == null ? "" : s;
    }

    /** The text without white space, never null. */
    public static String normalize(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }
}
