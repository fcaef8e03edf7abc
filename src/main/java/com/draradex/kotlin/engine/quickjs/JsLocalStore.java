/*
 * String key-value store contract: read with a default, write, or delete.
 */
package com.draradex.kotlin.engine.quickjs;

public interface JsLocalStore {
    String get(String key, String defaultValue);
    void set(String key, String value);
    void delete(String key);
}
