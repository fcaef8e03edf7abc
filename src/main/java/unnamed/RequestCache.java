/*
 * Holds one process-wide HashMap, without synchronization, shared through a static field and
 * created with initial capacity zero.
 */
package unnamed;

import java.util.HashMap;

public abstract class RequestCache {
    public static final HashMap cache = new HashMap(0);
}
