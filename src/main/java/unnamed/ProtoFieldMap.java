/*
 * Insertion-ordered map that can be frozen. put, putAll, remove and clear call ensureMutable first
 * and throw UnsupportedOperationException once mutable is false. Keys and values must be non-null,
 * and equals and hashCode compare and hash byte[] values by content rather than identity. A shared
 * frozen empty instance is built at class load. mutableCopy gives an editable copy, and
 * makeImmutable freezes a map in place.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ProtoFieldMap extends LinkedHashMap {

    /**
     * Frozen right after construction in the static block below, so any put, remove or clear on it
     * throws.
     */
    private static final ProtoFieldMap EMPTY_INSTANCE;
    /**
     * This field has no initializer, so maps made through the Map-copy constructor start frozen.
     * Only the no-arg constructor and mutableCopy set it to true.
     */
    private boolean mutable;

    static {
        ProtoFieldMap protoFieldMap = new ProtoFieldMap();
        EMPTY_INSTANCE = protoFieldMap;
        protoFieldMap.mutable = false;
    }

    public ProtoFieldMap() {
        this.mutable = true;
    }

    // Byte arrays hash by content; enum values are not supported
    public static int hashCodeOf(Object obj) {
        // Content hash seeded with the array length. For {1, 2}: 2*31+1 = 63, then 63*31+2 = 1955.
        // A result of 0 is replaced by 1.
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            int length = bArr.length;
            Charset charset = InternalCharsets.UTF_8;
            for (int i = 0; i < bArr.length; i++) {
                length = (length * 31) + bArr[i];
            }
            return length == 0 ? 1 : length;
        } else if (!(obj instanceof ProtoEnum)) {
            // Any value other than a byte[] or a ProtoEnum uses its own hashCode; a null obj
            // throws NullPointerException here.
            return obj.hashCode();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public final ProtoFieldMap mutableCopy() {
        // An empty source yields a fresh, mutable no-arg map. Otherwise the flag is set
        // explicitly, because the copy constructor leaves it false.
        if (isEmpty()) {
            return new ProtoFieldMap();
        }
        ProtoFieldMap protoFieldMap = new ProtoFieldMap(this);
        protoFieldMap.mutable = true;
        return protoFieldMap;
    }

    public final void makeImmutable() {
        this.mutable = false;
    }

    public final boolean isMutable() {
        return this.mutable;
    }

    @Override // java.util.LinkedHashMap
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    public final void ensureMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override // java.util.LinkedHashMap
    public final Set entrySet() {
        // An empty map hands out the shared empty set instead of its own entry view.
        if (isEmpty()) {
            return Collections.emptySet();
        }
        return super.entrySet();
    }

    @Override // java.util.AbstractMap
    public final boolean equals(Object obj) {
        if (obj instanceof Map) {
            return this == obj ? true : equalsMap((Map) obj);
        }
        return false;
    }

    private boolean equalsMap(Map map) {
        if (size() != map.size()) {
            return false;
        }
        Iterator it = entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object obj = entry.getValue();
            Object obj2 = map.get(entry.getKey());
            // Two byte arrays match by content through Arrays.equals. Any other pair uses
            // obj.equals, which depends on put and putAll having rejected null values.
            if ((obj instanceof byte[]) && (obj2 instanceof byte[])) {
                if (!Arrays.equals((byte[]) obj, (byte[]) obj2)) {
                    return false;
                }
            } else if (!obj.equals(obj2)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.AbstractMap
    public final int hashCode() {
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            int keyHash = hashCodeOf(entry.getKey());
            // Adds key hash XOR value hash for each entry, so iteration order does not affect the
            // sum. byte[] entries hash by content, which matches equalsMap.
            i += hashCodeOf(entry.getValue()) ^ keyHash;
        }
        return i;
    }

    @Override // java.util.HashMap
    public final Object put(Object obj, Object obj2) {
        ensureMutable();
        Charset charset = InternalCharsets.UTF_8;
        // The getClass calls throw NullPointerException for a null key or value before anything is
        // stored.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override // java.util.HashMap
    public final void putAll(Map map) {
        ensureMutable();
        // Every key and value is null-checked before super.putAll runs, so one null aborts the
        // call with nothing added.
        for (Object obj2 : map.keySet()) {
            Charset charset = InternalCharsets.UTF_8;
            obj2.getClass();
            map.get(obj2).getClass();
        }
        super.putAll(map);
    }

    @Override // java.util.HashMap
    public final Object remove(Object obj) {
        ensureMutable();
        return super.remove(obj);
    }

    public ProtoFieldMap(Map map) {
        super(map);
    }
}
