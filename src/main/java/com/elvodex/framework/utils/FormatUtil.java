package com.elvodex.framework.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

public final class FormatUtil {

    private FormatUtil() {
    }

    /** JSON text indented for the log; anything that is not JSON comes back as it is. */
    public static String formatJson(String json) {
        if (json == null) {
            return "";
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(2);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(2);
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    /** A request body as the log shows it: JSON indented, other text as it is. */
    public static String formatForLog(String text) {
        return formatJson(text);
    }

    /** A byte count as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
