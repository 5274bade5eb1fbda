/*
 * parse is only another name for fromJson; both hand the string and class to one shared Gson
 * instance.
 */
package com.tellerel.gamesdk.common.utils_base.data.json.parser;

import com.google.gson.Gson;

/**
 * JSON to bean, by Gson.
 */
public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }
}
