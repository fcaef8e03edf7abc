package com.thoughtworks.xstream.converters.collections;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.WeakHashMap;

/**
 * Converter for java.util.WeakHashMap.
 *
 * No entries are written, and an empty map is read back.
 */
public class WeakHashMapConverter implements Converter {

    static Class class$java$util$WeakHashMap;

    /**
     * A ClassNotFoundException is thrown as the cause of a NoClassDefFoundError. Any
     * throwable is rethrown unchecked.
     */
    public static Class class$(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean canConvert(Class type) {
        // The class is cached lazily. Two threads may both load it, which gives the same Class.
        Class weakHashMapClass = class$java$util$WeakHashMap;
        if (weakHashMapClass == null) {
            weakHashMapClass = class$("java.util.WeakHashMap");
            class$java$util$WeakHashMap = weakHashMapClass;
        }
        // This is an identity check, so subclasses of WeakHashMap are not handled.
        return weakHashMapClass == type;
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // The reader is ignored, so the result is always a new empty map.
        return new WeakHashMap();
    }

    @Override
    public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so checked exceptions pass through without being declared.
        throw (T) thrown;
    }
}
