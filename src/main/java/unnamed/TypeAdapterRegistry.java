/*
 * Keeps two maps from class to encoder: explicit registrations, and built-in defaults for String,
 * Boolean and Date. The constructor and registerAdapter keep each class in at most one of the two
 * maps. A shared dispatch encoder is the fallback, and null serialization starts off.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;

public final class TypeAdapterRegistry implements EncoderRegistry {
    public static final EncoderDispatch defaultAdapter = new EncoderDispatch(0);
    public static final ValueWriter2 stringAdapter = new ValueWriter2(0);
    public static final ValueWriter2 booleanAdapter = new ValueWriter2(1);
    public static final DateWriter dateAdapter = new DateWriter();
    public final HashMap adapters;
    public final HashMap defaultAdapters;
    public final EncoderDispatch fallbackAdapter;
    public boolean serializeNulls;

    public TypeAdapterRegistry() {
        this.adapters = new HashMap();
        this.defaultAdapters = new HashMap();
        this.fallbackAdapter = defaultAdapter;
        this.serializeNulls = false;

        this.defaultAdapters.put(String.class, stringAdapter);
        // Each default is paired with a removal from adapters, mirroring registerAdapter, so a
        // class never sits in both maps after these methods run.
        this.adapters.remove(String.class);
        this.defaultAdapters.put(Boolean.class, booleanAdapter);
        this.adapters.remove(Boolean.class);
        this.defaultAdapters.put(Date.class, dateAdapter);
        this.adapters.remove(Date.class);
    }

    /**
     * Replaces any earlier or default encoder for the class and returns this for chaining; for
     * example, registering Date moves it from defaultAdapters to adapters.
     */
    public final EncoderRegistry registerAdapter(Class cls, Encoder encoder) {
        this.adapters.put(cls, encoder);
        this.defaultAdapters.remove(cls);
        return this;
    }
}
