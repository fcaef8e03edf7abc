package unnamed;

import android.content.Context;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.core.PreferencesKt;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Keeps every preference in an in-memory map that all getters read from. Writes update the map
 * first and then persist through the DataStore, so reads never wait on disk.
 */
public final class PreferenceStore {
    public static volatile PreferenceStore instance;
    public final Context context;
    public final CoroutineScope scope;
    public final ConcurrentHashMap values;
    public static volatile PreferenceStore preferences;
    public static final Companion Companion = new Companion();
    public static final Companion cacheLimit = Companion;

    public PreferenceStore(Context context) throws InterruptedException {
        this.context = context;
        this.values = new ConcurrentHashMap();
        Job job = JobKt.Job(null);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        this.scope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getIO()));
        // Blocks the calling thread until InitialLoadBlock finishes, so the constructor must not
        // run where blocking is forbidden.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new InitialLoadBlock(this, null));
    }

    /**
     * The in-memory map under the name some callers read it by.
     */
    public final ConcurrentHashMap getCachedValues() {
        return this.values;
    }

    public static final PreferenceStore get(Context context) {
        PreferenceStore store = instance;
        if (store == null) {
            synchronized (PreferenceStore.class) {
                store = instance;
                if (store == null) {
                    try {
                        store = new PreferenceStore(context.getApplicationContext());
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    instance = store;
                }
            }
        }
        return store;
    }

    public static final PreferenceStore getInstance(Context context) {
        return get(context);
    }

    public static final PreferenceStore get() {
        return instance;
    }

    public static final PreferenceStore getInstance() {
        return instance;
    }

    public static final PreferenceStore getStore() {
        return instance;
    }

    public static final PreferenceStore d() {
        return instance;
    }

    public final boolean b(String str, boolean z) {
        return getBoolean(str, z);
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
            parsed = StringsKt.toFloatOrNull((String) obj);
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
            parsed = StringsKt.toIntOrNull((String) obj);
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
            parsed = StringsKt.toLongOrNull((String) obj);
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
    public final Object saveValueSuspend(String str, Object obj, Continuation callback) {
        this.values.put(str, obj);
        Object result = PreferencesKt.edit(DataStoreProvider.get(this.context), new PutValueBlock(this, str, obj, null), callback);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Argument order is value then key, the reverse of saveValueSuspend. The write is launched in
     * the store's own scope and not awaited.
     */
    public final void saveValueAsync(Object obj, String str) {
        this.values.put(str, obj);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PutValueAsyncBlock(this, str, obj, null));
    }

    public final void putInt(int i, String str) {
        saveValueAsync(Integer.valueOf(i), str);
    }

    public static final void setInt(int i, String str) {
        instance.saveValueAsync(Integer.valueOf(i), str);
    }

    public static final void putBoolean(String str, boolean z) {
        instance.saveValueAsync(Boolean.valueOf(z), str);
    }

    public static final void putFloat(String str, float f) {
        instance.saveValueAsync(Float.valueOf(f), str);
    }

    public final Object removeValue(String str, Continuation continuation) {
        this.values.remove(str);
        Object result = PreferencesKt.edit(DataStoreProvider.get(this.context), new RemoveValueBlock(str, null), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public final Object removeValuesWithPrefix(String str, Continuation continuation) {
        Object obj;
        // An empty prefix would match every key, so it removes nothing.
        if (str.length() == 0) {
            return Unit.INSTANCE;
        }
        ConcurrentHashMap concurrentHashMap = this.values;
        Set keySet = ((AbstractMap) concurrentHashMap).keySet();
        Iterable<String> iterable = (Iterable) keySet;
        // Matching keys are collected first, so the same list can drive both the map removal and
        // the DataStore edit.
        ArrayList arrayList = new ArrayList();
        for (String str2 : iterable) {
            if (StringsKt.startsWith(str2, str, false)) {
                arrayList.add(str2);
            }
        }
        // No DataStore write is issued when nothing matches.
        if (arrayList.isEmpty()) {
            return Unit.INSTANCE;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            concurrentHashMap.remove((String) it.next());
        }
        obj = PreferencesKt.edit(DataStoreProvider.get(this.context), new RemoveValuesBlock(arrayList, null), continuation);
        if (obj != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            obj = Unit.INSTANCE;
        }
        return obj;
    }

    public static final void putValue(PreferenceStore store, MutablePreferences prefs, String str, Object obj) {
        if (obj instanceof Integer) {
            prefs.set(PreferencesKeys.intKey(str), (Integer) obj);
        } else if (obj instanceof Boolean) {
            prefs.set(PreferencesKeys.booleanKey(str), (Boolean) obj);
        } else if (obj instanceof String) {
            prefs.set(PreferencesKeys.stringKey(str), (String) obj);
        } else if (obj instanceof Long) {
            prefs.set(PreferencesKeys.longKey(str), (Long) obj);
        } else if (obj instanceof Float) {
            prefs.set(PreferencesKeys.floatKey(str), (Float) obj);
        } else if (obj instanceof Set) {
            prefs.set(PreferencesKeys.stringSetKey(str), (Set) obj);
        } else {
            Preferences.Key key = PreferencesKeys.stringKey(str);
            String str2;
            if (obj == null || (str2 = obj.toString()) == null) {
                str2 = "";
            }
            prefs.set(key, str2);
        }
    }

    public static final class Companion {
        public final PreferenceStore get(Context context) {
            return PreferenceStore.get(context);
        }

        public final PreferenceStore getInstance(Context context) {
            return PreferenceStore.get(context);
        }

        public final PreferenceStore forContext(Context context) {
            return PreferenceStore.get(context);
        }
    }
}
