package com.tellerel.gamesdk.common.utils_base.utils;

import java.util.Map;

public class MapUtils {
    /** The value under key as text, "" when there is none. */
    public static String getMapValue(Map<String, Object> map, String key) {
        // A key present with a null value gives the same "" as a missing key.
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }
}
