/*
 * Wraps one shared Gson instance for turning objects into JSON text and back; the two list readers
 * parse into a typed array and copy it into a mutable list.
 */
package com.cyrotec.app.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** JSON to and from objects (Gson). */
public class JsonHelper {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** A JSON array as a list; null or empty text gives an empty list. */
    public static <T> List<T> jsonToList(String json, Class<T[]> arrayType) {
        T[] array = GSON.fromJson(json, arrayType);
        // Gson yields null for null or empty text, which becomes a new empty list; copying into an
        // ArrayList lets callers add or remove items.
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static <T> List<T> fromJsonArray(String json, Class<T[]> arrayType) {
        return jsonToList(json, arrayType);
    }
}
