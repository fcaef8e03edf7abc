package unnamed;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps every preference in an in-memory map that all getters read from. Writes update the map
 * first and then persist through the DataStore, so reads never wait on disk.
 */
public final class PreferenceStore {
    public static volatile PreferenceStore instance;
    public static final IndexedFactory HOLDER = new IndexedFactory(9);
    public final Context context;
    public final TaskScope scope;
    public final ConcurrentHashMap values;

    public PreferenceStore(Context context) {
        this.context = context;
        this.values = new ConcurrentHashMap();
        JobHandle job = CoreUtils.newJob();
        DispatcherBase dispatcher = DefaultDispatchers.DEFAULT;
        this.scope = CoroutineHelpers.createScope(ContextOps.plus(job, DispatcherSet.background));
        // Blocks the calling thread until InitialLoadBlock finishes, so the constructor must not
        // run where blocking is forbidden.
        CoroutineHelpers.runBlocking(new InitialLoadBlock(this, null));
    }

    /**
     * Boolean values are returned as stored. Integer and Long values give true unless zero.
     * Strings match only exactly "true" or "false". Anything else, including a missing key, gives
     * the default z.
     */
    public final boolean getBoolean(String str, boolean z) {
        Boolean parseBoolean;
        Object obj = this.values.get(str);
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }
        if (obj instanceof Integer) {
            if (!obj.equals(0)) {
                return true;
            }
        } else if (!(obj instanceof Long)) {
            if (obj instanceof String) {
                String text = (String) obj;
                if (text.equals("true")) {
                    parseBoolean = Boolean.TRUE;
                } else if (text.equals("false")) {
                    parseBoolean = Boolean.FALSE;
                } else {
                    parseBoolean = null;
                }
            } else {
                parseBoolean = null;
            }
            if (parseBoolean != null) {
                return parseBoolean.booleanValue();
            }
            return z;
        } else if (!obj.equals(0L)) {
            return true;
        }
        return false;
    }

    /**
     * Integer and Long values widen to float and can lose precision: 16777217 reads back as
     * 16777216.0. Unparseable strings, Booleans and missing keys give the default f.
     */
    public final float getFloat(String str, float f) {
        Float parsed;
        Object obj = this.values.get(str);
        if (obj instanceof Float) {
            return ((Number) obj).floatValue();
        }
        boolean z = obj instanceof Integer;
        Float valueOf = Float.valueOf(f);
        if (z) {
            return ((Number) obj).intValue();
        }
        if (obj instanceof Long) {
            return (float) ((Number) obj).longValue();
        }
        if (obj instanceof String) {
            parsed = FloatParsingUtils.toFloatOrNull((String) obj);
        } else {
            parsed = null;
        }
        if (parsed != null) {
            return parsed.floatValue();
        }
        return valueOf.floatValue();
    }

    /**
     * Long values narrow to their low 32 bits, so 4294967297L gives 1. Float values truncate
     * toward zero, so 2.9f gives 2.
     */
    public final int getInt(String str, int i) {
        Integer parsed;
        Object obj = this.values.get(str);
        if (obj instanceof Integer) {
            return ((Number) obj).intValue();
        }
        if (obj instanceof Long) {
            return (int) ((Number) obj).longValue();
        }
        if (obj instanceof Float) {
            return (int) ((Number) obj).floatValue();
        }
        if (obj instanceof String) {
            parsed = StringExtensions.toIntOrNull((String) obj);
        } else {
            parsed = null;
        }
        if (parsed != null) {
            return parsed.intValue();
        }
        return i;
    }

    /**
     * There is no caller default here: missing keys, Booleans and unparseable strings all give 0.
     */
    public final long getLong(String str) {
        Long parsed;
        Object obj = this.values.get(str);
        if (obj instanceof Long) {
            return ((Number) obj).longValue();
        }
        if (obj instanceof Integer) {
            return (long) ((Number) obj).intValue();
        }
        if (obj instanceof Float) {
            return (long) ((Number) obj).floatValue();
        }
        if (obj instanceof String) {
            parsed = StringExtensions.toLongOrNull((String) obj);
        } else {
            parsed = null;
        }
        if (parsed != null) {
            return parsed.longValue();
        }
        return 0L;
    }

    /**
     * Numbers and Booleans are returned as their string form. Any other stored type, such as a
     * Set, gives str2.
     */
    public final String getString(String str, String str2) {
        Object obj = this.values.get(str);
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Integer) {
            return String.valueOf(((Number) obj).intValue());
        }
        if (obj instanceof Long) {
            return String.valueOf(((Number) obj).longValue());
        }
        if (obj instanceof Float) {
            return String.valueOf(((Number) obj).floatValue());
        }
        if (obj instanceof Boolean) {
            return String.valueOf(((Boolean) obj).booleanValue());
        }
        return str2;
    }

    /**
     * The map is updated before persisting, so readers see the new value even while the write is
     * suspended. The suspend marker is passed through unchanged.
     */
    public final Object saveValueSuspend(String str, Object obj, SuspendCallback callback) {
        this.values.put(str, obj);
        Object result = DataStoreProvider.get(this.context).updateData(new EditTransform(new PutValueBlock(this, str, obj, null), null), callback);
        if (result == SuspendState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    /**
     * Argument order is value then key, the reverse of saveValueSuspend. The write is launched in
     * the store's own scope and not awaited.
     */
    public final void saveValueAsync(Object obj, String str) {
        this.values.put(str, obj);
        CoroutineHelpers.launch(this.scope, null, null, new PutValueAsyncBlock(this, str, obj, null), 3);
    }

    public final Object removeValue(String str, SuspendFrame continuation) {
        this.values.remove(str);
        Object result = DataStoreProvider.get(this.context).updateData(new EditTransform(new RemoveValueBlock(str, null), null), continuation);
        if (result == SuspendState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidResult.INSTANCE;
    }

    public final Object removeValuesWithPrefix(String str, SuspendFrame continuation) {
        Object obj;
        // An empty prefix would match every key, so it removes nothing.
        if (str.length() == 0) {
            return VoidResult.INSTANCE;
        }
        ConcurrentHashMap concurrentHashMap = this.values;
        Set keySet = ((AbstractMap) concurrentHashMap).keySet();
        Iterable<String> iterable = (Iterable) keySet;
        // Matching keys are collected first, so the same list can drive both the map removal and
        // the DataStore edit.
        ArrayList arrayList = new ArrayList();
        for (String str2 : iterable) {
            if (StringExtensions.startsWith(str2, str, false)) {
                arrayList.add(str2);
            }
        }
        // No DataStore write is issued when nothing matches.
        if (arrayList.isEmpty()) {
            return VoidResult.INSTANCE;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            concurrentHashMap.remove((String) it.next());
        }
        obj = DataStoreProvider.get(this.context).updateData(new EditTransform(new RemoveValuesBlock(arrayList, null), null), continuation);
        if (obj != SuspendState.COROUTINE_SUSPENDED) {
            obj = VoidResult.INSTANCE;
        }
        return obj;
    }

    public static final void putValue(PreferenceStore store, MutablePrefs prefs, String str, Object obj) {
        if (obj instanceof Integer) {
            prefs.set(new PrefKey(str), obj);
        } else if (obj instanceof Boolean) {
            prefs.set(new PrefKey(str), obj);
        } else if (obj instanceof String) {
            prefs.set(new PrefKey(str), obj);
        } else if (obj instanceof Long) {
            prefs.set(new PrefKey(str), obj);
        } else if (obj instanceof Float) {
            prefs.set(new PrefKey(str), obj);
        } else if (obj instanceof Set) {
            prefs.set(new PrefKey(str), (Set) obj);
        } else {
            PrefKey key = new PrefKey(str);
            String str2;
            if (obj == null || (str2 = obj.toString()) == null) {
                str2 = "";
            }
            prefs.set(key, str2);
        }
    }
}
