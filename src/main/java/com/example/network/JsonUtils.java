/*
 * Parses a JSON string into a string-keyed map with one shared Gson instance.
 */
package com.example.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonUtils {

    private static Gson gson = new Gson();

    public static Map<String, Object> parseMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
