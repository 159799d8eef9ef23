package com.elvodex.framework.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson in one shared instance. Parse errors give null.
 */
public final class JsonUtil {
    private static final JsonUtil INSTANCE = new JsonUtil();
    private final Gson gson = new Gson();

    private JsonUtil() {
    }

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String toJson(Object obj) {
        return obj == null ? "" : gson.toJson(obj);
    }

    public <T> T fromJson(String json, Class<T> clz) {
        try {
            return gson.fromJson(json, clz);
        } catch (Exception e) {
            return null;
        }
    }

    /** Parses by the full generic type when one is given, else by the class. */
    public <T> T fromJsonWithType(String json, Class<T> clz, Type type) {
        try {
            return type != null ? gson.<T>fromJson(json, type) : gson.fromJson(json, clz);
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of the JSON file fileName in the app's assets; null when it cannot be read. */
    public String readAssetsJson(android.content.Context context, String fileName) {
        try (java.io.InputStream in = context.getAssets().open(fileName)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
