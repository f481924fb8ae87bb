package jp.zenvanex.omotenashi.core;

import org.json.JSONObject;

/**
 * This is a utility for safely getting values from {@link JSONObject}.
 */
public class SafeJSONUtil {

    /**
     * The same {@link JSONObject#optString(String key)} but returns empty String ("") if
     * JSON value is null.
     *
     * @param json the JSONObject which wraps with.
     * @param key  key to get a value.
     * @return value. Returns empty String if it is null.
     */
    public static String safeOptString(JSONObject json, String key) {
        // Example: with {"a":null} or a missing "a", this returns "".
        return safeOptString(json, key, "");
    }

    /**
     * The same {@link JSONObject#optString(String key, String fallback)} but returns {@code fallback} if
     * JSON value is null.
     *
     * @param json     the JSONObject which wraps with.
     * @param key      key to get a value.
     * @param fallback the fallback String if JSON value is null.
     * @return value. Returns {@code fallback} if it is null.
     */
    public static String safeOptString(JSONObject json, String key, String fallback) {
        // isNull is true both for a missing key and for JSON null. Plain optString would turn JSON
        // null into the text "null".
        if (json.isNull(key)) {
            return fallback;
        }
        // Non-string values come back as their text form, for example 5 becomes "5".
        return json.optString(key, fallback);
    }
}
