package com.calverex.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to bean through Gson.
 */
public class JsonUtils {

    /**
     * Gson is thread-safe, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    /** Returns null for null, empty or malformed JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtils.logError("fromJson " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
