/*
 * Keeps a process-wide cache of preference values in a ConcurrentHashMap and mirrors every change
 * to a DataStore. One instance is built lazily by get(Context). Its constructor blocks until
 * InitialLoadBlock finishes. Reads go only to the map and convert between Integer, Long, Float,
 * Boolean and String where they can. Writes and removals change the map first and then persist
 * through PreferencesKt.edit, either as a suspending call or as a coroutine launched on the IO
 * scope. putValue picks the typed DataStore key from each value's runtime type. The static writers
 * use instance directly, so get(Context) must have run first or they throw NullPointerException.
 */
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

public final class PreferenceStore {
    /**
     * Assigned only inside get(Context) under the class lock. The no-argument static getters
     * return it as it is, giving null until that first call.
     */
    public static volatile PreferenceStore instance;
    public final Context context;
    public final CoroutineScope scope;
    public final ConcurrentHashMap values;
    public static volatile PreferenceStore preferences;
    public static final Companion Companion = new Companion();
    public static final Companion cacheLimit = Companion;

    /**
     * runBlocking holds the calling thread until InitialLoadBlock completes, so the first
     * get(Context) waits for it. The InterruptedException declared here is wrapped by
     * get(Context).
     */
    public PreferenceStore(Context context) throws InterruptedException {
        this.context = context;
        this.values = new ConcurrentHashMap();
        Job job = JobKt.Job(null);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // A fresh Job combined with the IO dispatcher; saveValueAsync launches its writes in this
        // scope.
        this.scope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getIO()));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new InitialLoadBlock(this, null));
    }

    /**
     * The in-memory map under the name some callers read it by.
     */
    public final ConcurrentHashMap getCachedValues() {
        return this.values;
    }

    /**
     * Double-checked locking: the volatile read outside the lock skips synchronization once the
     * store exists, and the second read inside stops two threads from each building one. Only the
     * application context is kept.
     */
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

    /**
     * Like getInstance(), getStore() and d(), this returns null before any get(Context) call.
     */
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

    public final boolean b(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    /**
     * Boolean values are returned as stored. Integer and Long values give true unless zero.
     * Strings match only exactly "true" or "false". Anything else, including a missing key, gives
     * defaultValue.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        Boolean parseBoolean;
        Object value = this.values.get(key);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Integer) {
            if (!value.equals(0)) {
                return true;
            }
        } else if (!(value instanceof Long)) {
            if (value instanceof String) {
                String text = (String) value;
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
            return defaultValue;
        } else if (!value.equals(0L)) {
            return true;
        }
        return false;
    }

    /**
     * Integer and Long values widen to float and can lose precision: 16777217 reads back as
     * 16777216.0. Unparseable strings, Booleans and missing keys give defaultValue.
     */
    public final float getFloat(String key, float defaultValue) {
        Float parsed;
        Object value = this.values.get(key);
        if (value instanceof Float) {
            return ((Number) value).floatValue();
        }
        if (value instanceof Integer) {
            return ((Number) value).intValue();
        }
        if (value instanceof Long) {
            return (float) ((Number) value).longValue();
        }
        if (value instanceof String) {
            parsed = StringsKt.toFloatOrNull((String) value);
        } else {
            parsed = null;
        }
        if (parsed != null) {
            return parsed.floatValue();
        }
        return defaultValue;
    }

    /**
     * Long values are narrowed to their low 32 bits, so 4294967297L reads as 1. Float values are
     * cut toward zero, so 2.9f gives 2 and -2.9f gives -2. Strings must parse as an int, otherwise
     * defaultValue is returned.
     */
    public final int getInt(String key, int defaultValue) {
        Integer parsed;
        Object value = this.values.get(key);
        if (value instanceof Integer) {
            return ((Number) value).intValue();
        }
        if (value instanceof Long) {
            return (int) ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return (int) ((Number) value).floatValue();
        }
        if (value instanceof String) {
            parsed = StringsKt.toIntOrNull((String) value);
        } else {
            parsed = null;
        }
        if (parsed != null) {
            return parsed.intValue();
        }
        return defaultValue;
    }

    /**
     * Takes no default: a missing key, a Boolean or an unparseable string gives 0. Floats are cut
     * toward zero, so 7.9f gives 7.
     */
    public final long getLong(String key) {
        Long parsed;
        Object value = this.values.get(key);
        if (value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Integer) {
            return (long) ((Number) value).intValue();
        }
        if (value instanceof Float) {
            return (long) ((Number) value).floatValue();
        }
        if (value instanceof String) {
            parsed = StringsKt.toLongOrNull((String) value);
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
     * Set, gives defaultValue.
     */
    public final String getString(String key, String defaultValue) {
        Object value = this.values.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Integer) {
            return String.valueOf(((Number) value).intValue());
        }
        if (value instanceof Long) {
            return String.valueOf(((Number) value).longValue());
        }
        if (value instanceof Float) {
            return String.valueOf(((Number) value).floatValue());
        }
        if (value instanceof Boolean) {
            return String.valueOf(((Boolean) value).booleanValue());
        }
        return defaultValue;
    }

    /**
     * The map is updated before the edit, so reads see the new value even while the write is
     * suspended. Returns COROUTINE_SUSPENDED when edit suspends, per the Kotlin continuation
     * convention, and Unit otherwise.
     */
    public final Object saveValueSuspend(String key, Object value, Continuation callback) {
        this.values.put(key, value);
        Object result = PreferencesKt.edit(DataStoreProvider.get(this.context), new PutValueBlock(this, key, value, null), callback);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns right after the map update. The DataStore write runs later in a coroutine on scope,
     * so failures there never reach this caller. Note the value-then-key parameter order.
     */
    public final void saveValueAsync(Object value, String key) {
        this.values.put(key, value);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PutValueAsyncBlock(this, key, value, null));
    }

    public final void putInt(int value, String key) {
        saveValueAsync(Integer.valueOf(value), key);
    }

    /**
     * Uses the static instance, which must already be set by get(Context).
     */
    public static final void setInt(int value, String key) {
        instance.saveValueAsync(Integer.valueOf(value), key);
    }

    public static final void putBoolean(String key, boolean value) {
        instance.saveValueAsync(Boolean.valueOf(value), key);
    }

    public static final void putFloat(String key, float value) {
        instance.saveValueAsync(Float.valueOf(value), key);
    }

    /**
     * Removes from the map before the suspending edit, so reads miss the key at once.
     */
    public final Object removeValue(String key, Continuation continuation) {
        this.values.remove(key);
        Object result = PreferencesKt.edit(DataStoreProvider.get(this.context), new RemoveValueBlock(key, null), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * An empty prefix would match every key, so it returns early and removes nothing. Matching is
     * case-sensitive: prefix "ui." removes "ui.theme" but not "UI.theme". Matching keys are
     * gathered into a list before any removal, so the map is not changed while its key set is
     * walked. That one list goes to a single edit. When nothing matches, no edit is made.
     */
    public final Object removeValuesWithPrefix(String prefix, Continuation continuation) {
        Object result;
        if (prefix.length() == 0) {
            return Unit.INSTANCE;
        }
        ConcurrentHashMap concurrentHashMap = this.values;
        Set keySet = ((AbstractMap) concurrentHashMap).keySet();
        Iterable<String> iterable = (Iterable) keySet;
        ArrayList arrayList = new ArrayList();
        for (String key : iterable) {
            if (StringsKt.startsWith(key, prefix, false)) {
                arrayList.add(key);
            }
        }
        if (arrayList.isEmpty()) {
            return Unit.INSTANCE;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            concurrentHashMap.remove((String) it.next());
        }
        result = PreferencesKt.edit(DataStoreProvider.get(this.context), new RemoveValuesBlock(arrayList, null), continuation);
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = Unit.INSTANCE;
        }
        return result;
    }

    /**
     * The runtime type of value picks the DataStore key type, so an Integer is stored under an int
     * key and read back as one. Any other type falls back to a string key holding its toString(),
     * and null is stored as an empty string.
     */
    public static final void putValue(PreferenceStore store, MutablePreferences prefs, String name, Object value) {
        if (value instanceof Integer) {
            prefs.set(PreferencesKeys.intKey(name), (Integer) value);
        } else if (value instanceof Boolean) {
            prefs.set(PreferencesKeys.booleanKey(name), (Boolean) value);
        } else if (value instanceof String) {
            prefs.set(PreferencesKeys.stringKey(name), (String) value);
        } else if (value instanceof Long) {
            prefs.set(PreferencesKeys.longKey(name), (Long) value);
        } else if (value instanceof Float) {
            prefs.set(PreferencesKeys.floatKey(name), (Float) value);
        } else if (value instanceof Set) {
            prefs.set(PreferencesKeys.stringSetKey(name), (Set) value);
        } else {
            Preferences.Key key = PreferencesKeys.stringKey(name);
            String text;
            if (value == null || (text = value.toString()) == null) {
                text = "";
            }
            prefs.set(key, text);
        }
    }

    /**
     * All three methods route to PreferenceStore.get(Context), sharing its lazy single instance.
     */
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
