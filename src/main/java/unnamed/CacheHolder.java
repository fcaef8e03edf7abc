/*
 * Builds one shared CheckedStateFactory from a CacheConfig given 20, once at class initialization.
 */
package unnamed;

public abstract class CacheHolder {
    public static final CheckedStateFactory DEFAULT_CACHE;

    static {
        CacheConfig cacheConfig = new CacheConfig(20);
        DEFAULT_CACHE = new CheckedStateFactory(cacheConfig);
    }
}
