/*
 * Keeps line lists as JSON in a PreferenceStore: a map from url keys to lists of string pairs
 * under api_line_map, plus a flat list under api_line_list. readLines matches the map against the
 * stored api_url and reads the flat list only as a fallback, while remove edits only the map.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object ApiLineRepository {
    val gson = Gson()
    /**
     * TypeToken captures the full generic map type, which a plain class literal would lose to
     * erasure.
     */
    val type: Type = object : TypeToken<Map<String, List<Pair<String, String>>>>() {}.type
    private val apiLineListType: Type = object : TypeToken<List<Pair<String, String>>>() {}.type

    @JvmStatic
    fun readLines(prefs: PreferenceStore): List<Pair<String, String>> {
        val currentUrl = prefs.getString("api_url", "")
        val rawMap = prefs.getString("api_line_map", "")
        if (rawMap.isNotEmpty()) {
            try {
                val map = gson.fromJson<Map<String, List<Pair<String, String>>>>(rawMap, type)
                    ?: return emptyList()
                // Exact key match first
                map[currentUrl]?.let { return it }
                // Fallback: find the line whose entries contain api_url as their url
                return map.entries.firstOrNull { (_, list) ->
                    list.any { it.second == currentUrl }
                }?.value ?: emptyList()
            } catch (_: Throwable) {
                // Fall back to the stored line list
            }
        }
        // Reached only when the map string is empty or parsing or lookup threw; a map that parses
        // to null has already returned an empty list.
        val rawList = prefs.getString("api_line_list", "")
        if (rawList.isEmpty()) return emptyList()
        return try {
            gson.fromJson<List<Pair<String, String>>>(rawList, apiLineListType) ?: emptyList()
        } catch (_: Throwable) {
            emptyList()
        }
    }

    suspend fun remove(prefs: PreferenceStore, key: String): Boolean {
        val rawMap = prefs.getString("api_line_map", "")
        if (rawMap.isEmpty()) return false
        val map = try {
            gson.fromJson<Map<String, List<Pair<String, String>>>>(rawMap, type)?.toMutableMap()
        } catch (_: Throwable) {
            return false
        } ?: return false

        val removed = map.remove(key) != null
        if (!removed) return false

        // Removing the last key also blanks the map and deletes the flat list and its source key,
        // so readLines then finds nothing.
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
