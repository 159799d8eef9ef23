package com.zenletra.sdk.util;

/**
 * Small checks shared by the IFAA client layers.
 */
public class CommonUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
