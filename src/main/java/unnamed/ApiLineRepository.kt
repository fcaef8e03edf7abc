package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object ApiLineRepository {
    private val gson = Gson()
    private val mapOfListsType: Type = object : TypeToken<Map<String, List<HeaderEntry>>>() {}.type
    private val apiLineListType: Type = object : TypeToken<List<HeaderEntry>>() {}.type

    @JvmStatic
    fun getApiLines(prefs: PreferenceStore): List<HeaderEntry> {
        val currentUrl = prefs.getString("api_url", "")
        val rawMap = prefs.getString("api_line_map", "")
        // A stored map takes priority; once it parses, an unmatched url returns empty rather than
        // reaching the list.
        if (rawMap.isNotEmpty()) {
            try {
                // A JSON null map also returns empty without trying the list.
                val map = gson.fromJson<Map<String, List<HeaderEntry>>>(rawMap, mapOfListsType)
                    ?: return emptyList()
                // Exact key match first
                map[currentUrl]?.let { return it }
                // Fallback: find the line whose entries contain api_url as their url
                return map.entries.firstOrNull { (_, list) ->
                    list.any { it.url() == currentUrl }
                }?.value ?: emptyList()
            } catch (_: Throwable) {
                // Fall back to the stored line list
            }
        }
        // Reached only when the map is absent or fails to parse.
        val rawList = prefs.getString("api_line_list", "")
        if (rawList.isEmpty()) return emptyList()
        return try {
            gson.fromJson<List<HeaderEntry>>(rawList, apiLineListType) ?: emptyList()
        } catch (_: Throwable) {
            emptyList()
        }
    }

    suspend fun removeApiLine(prefs: PreferenceStore, key: String): Boolean {
        val rawMap = prefs.getString("api_line_map", "")
        if (rawMap.isEmpty()) return false
        // An unreadable or null map reports false and writes nothing.
        val map = try {
            gson.fromJson<Map<String, List<HeaderEntry>>>(rawMap, mapOfListsType)?.toMutableMap()
        } catch (_: Throwable) {
            return false
        } ?: return false

        val removed = map.remove(key) != null
        if (!removed) return false

        // Removing the last line clears the map and drops the list and source, so getApiLines then
        // returns empty.
        if (map.isEmpty()) {
            prefs.saveValueSuspend("api_line_map", "")
            prefs.removeValue("api_line_list")
            prefs.removeValue("api_line_source")
        } else {
            prefs.saveValueSuspend("api_line_map", gson.toJson(map))
        }
        return true
    }
}
