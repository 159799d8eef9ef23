/*
 * Static-only helper with a private constructor; the output keeps its '=' padding and has no line
 * breaks.
 */
package com.elvodex.framework.network.security;

import android.util.Base64;

/**
 * Standard Base64 on one line.
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
