/*
 * Flattens a JSON object into a map of strings. Primitive values keep their string form, while
 * nested objects, arrays and JSON null become "". For example, {"a":1,"b":[2],"c":null} gives
 * a="1", b="", c="". Input that is not an object, including null, yields an empty map.
 */
package com.draradex.kotlin.app.js;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class GlobalBridgeKt {
    static final Gson GlobalBridgeGson = new Gson();

    static final Map<String, String> toMap(JsonElement jsonElement) {
        String asString;
        Map<String, String> map = new HashMap<>();
        try {
            if (jsonElement.isJsonObject()) {
                Iterator<String> it = jsonElement.getAsJsonObject().keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    JsonElement value = jsonElement.getAsJsonObject().get(key);
                    // Non-primitive values are cleared here, so the check below maps them to "".
                    if (!value.isJsonPrimitive()) {
                        value = null;
                    }
                    if (value == null || (asString = value.getAsString()) == null) {
                        asString = "";
                    }
                    map.put(key, asString);
                }
            }
        } catch (Throwable ignored) {
            // on failure the entries collected so far are returned
        }
        // After any exception, the map returned holds only the entries put before the failure.
        return map;
    }
}
