package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The saved URL histories (api_history, live_history, epg_history), each kept as a JSON string
 * list in the PreferenceStore under its key, newest first.
 */
object HistoryStore {
    private const val MAX_SIZE = 30
    private val gson = Gson()
    private val listType: Type = object : TypeToken<ArrayList<String>>() {}.type

    /**
     * A fresh list each call, so callers may change it. A missing or unreadable entry gives an
     * empty list, as does a store that is not set up yet.
     */
    @JvmStatic
    fun load(key: String): ArrayList<String> {
        val json = PreferenceStore.instance?.getString(key, "") ?: ""
        if (json.isEmpty()) return ArrayList()
        return try {
            gson.fromJson<ArrayList<String>>(json, listType) ?: ArrayList()
        } catch (_: Throwable) {
            ArrayList()
        }
    }

    /**
     * Moves the value to the front (adding it if new) and drops the oldest entries past MAX_SIZE.
     */
    @JvmStatic
    fun save(key: String, value: String) {
        val history = load(key)
        history.remove(value)
        history.add(0, value)
        while (history.size > MAX_SIZE) {
            history.removeAt(history.lastIndex)
        }
        save(key, history)
    }

    /**
     * Replaces the stored list as given.
     */
    @JvmStatic
    fun save(key: String, history: List<String>) {
        PreferenceStore.instance?.saveValueAsync(gson.toJson(history), key)
    }
}
