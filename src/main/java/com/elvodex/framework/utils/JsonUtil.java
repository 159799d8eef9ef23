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
}
