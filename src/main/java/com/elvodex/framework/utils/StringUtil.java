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

    /**
     * An ID card's validity period as printed on its back, "yyyy.MM.dd-yyyy.MM.dd" or
     * "yyyy.MM.dd-长期": true when it has that form and its end date has not passed.
     */
    public static boolean idCardValidityPeriodChecked(String period) {
        String s = normalize(period);
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("^(\\d{4})\\.(\\d{2})\\.(\\d{2})-(长期|(\\d{4})\\.(\\d{2})\\.(\\d{2}))$").matcher(s);
        if (!m.matches()) {
            return false;
        }
        if ("长期".equals(m.group(4))) {
            return true;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(s.substring(0, 10));
            java.util.Date end = format.parse(m.group(4));
            java.util.Calendar today = java.util.Calendar.getInstance();
            today.set(java.util.Calendar.HOUR_OF_DAY, 0);
            today.set(java.util.Calendar.MINUTE, 0);
            today.set(java.util.Calendar.SECOND, 0);
            today.set(java.util.Calendar.MILLISECOND, 0);
            return !end.before(today.getTime());
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** True when the text is a JSON object or array. */
    public static boolean isJson(String s) {
        if (isEmpty(s)) {
            return false;
        }
        String t = s.trim();
        try {
            if (t.startsWith("{")) {
                new org.json.JSONObject(t);
                return true;
            }
            if (t.startsWith("[")) {
                new org.json.JSONArray(t);
                return true;
            }
        } catch (org.json.JSONException e) {
            return false;
        }
        return false;
    }
}
