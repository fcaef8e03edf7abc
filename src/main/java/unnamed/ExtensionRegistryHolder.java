/*
 * Provides one process-wide registry instance, built lazily with double-checked locking on the
 * class. The first caller tries a static getEmptyRegistry method on the class held in np0.a by
 * reflection. It uses EMPTY_REGISTRY when that class is null, the call throws, or it returns null.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ExtensionRegistryHolder {
    /**
     * Volatile so a thread that skips the lock still sees a fully built instance.
     */
    public static volatile ExtensionRegistryHolder defaultInstance;
    public static final ExtensionRegistryHolder EMPTY_REGISTRY = new ExtensionRegistryHolder();
    /**
     * Always the immutable empty map; nothing here adds entries.
     */
    public final Map registry = Collections.emptyMap();

    public static ExtensionRegistryHolder getInstance() {
        zd2 registryAccess = zd2.c;
        ExtensionRegistryHolder extensionRegistryHolder = defaultInstance;
        if (extensionRegistryHolder == null) {
            synchronized (ExtensionRegistryHolder.class) {
                // Re-read under the lock so two threads racing past the first check build the
                // instance only once.
                extensionRegistryHolder = defaultInstance;
                if (extensionRegistryHolder == null) {
                    Class cls = np0.a;
                    extensionRegistryHolder = null;
                    if (cls != null) {
                        try {
                            extensionRegistryHolder = (ExtensionRegistryHolder) cls.getDeclaredMethod("getEmptyRegistry", new Class[0]).invoke(null, new Object[0]);
                        } catch (Exception unused) {
                            // Falls back to the empty registry below.
                        }
                    }
                    if (extensionRegistryHolder == null) {
                        extensionRegistryHolder = EMPTY_REGISTRY;
                    }
                    // Whichever path produced it, the result is cached and returned to every later
                    // caller.
                    defaultInstance = extensionRegistryHolder;
                }
            }
        }
        return extensionRegistryHolder;
    }
}
