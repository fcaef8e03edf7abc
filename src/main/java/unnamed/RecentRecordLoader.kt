/*
 * Reads record rows for the repository's API into VodInfo objects after some housekeeping. First
 * duplicates are deleted. When the count exceeds a cap chosen by the home_num preference, the
 * episode caches of the records from getOldRecords are cleared and reserver(cap) is called. Every
 * stage swallows its errors, so callers get a possibly empty list instead of an exception.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.core.data.dao.VodRecordDao

class RecentRecordLoader(
    private val repository: VodRepository,
    private val limit: Int
) {

    private fun dao(): VodRecordDao = repository.vodRecordDao

    suspend fun load(): List<VodInfo> {
        // A failed duplicate cleanup is ignored so that loading still goes ahead.
        try {
            dao().deleteDuplicates()
        } catch (ignored: Exception) {
        }
        try {
            val count = dao().getCount()
            val pref = repository.prefs.getInt("home_num", 0)
            // Preference values outside 0..4 fall back to the first limit, e.g. 7 uses
            // COUNTS[0].
            val cap = if (pref in 0..4) HistoryOptions.COUNTS[pref] else HistoryOptions.COUNTS[0]
            // Records beyond the configured cap are cleaned up and trimmed
            if (count > cap) {
                val old = dao().getOldRecords(cap)
                // Each JSON is parsed only to find which episode caches to delete. A record that
                // fails to parse is skipped without stopping the loop.
                for (record in old) {
                    try {
                        val json = record.dataJson
                        if (!json.isNullOrEmpty()) {
                            val vod = repository.createGson().fromJson<VodInfo>(json, object : TypeToken<VodInfo>() {}.type)
                            if (vod != null) {
                                repository.episodeCache.deleteEpisodeCaches(record.sourceKey, vod)
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
                dao().reserver(cap)
            }
        } catch (ignored: Exception) {
            // If counting, reading the preference or trimming throws, nothing is loaded.
            return emptyList()
        }
        return try {
            // At most limit rows for apiUrl are read. A row is kept only if its JSON parses to a
            // VodInfo with a non-null name and id, and each kept VodInfo takes its sourceKey from
            // the row.
            val records = dao().getAllByApi(repository.apiUrl, limit)
            val result = mutableListOf<VodInfo>()
            for (record in records) {
                var vod: VodInfo?
                try {
                    val json = record.dataJson
                    if (json.isNullOrEmpty()) {
                        vod = null
                    } else {
                        vod = repository.createGson().fromJson<VodInfo>(json, object : TypeToken<VodInfo>() {}.type)
                        if (vod != null) {
                            try {
                                vod.sourceKey = record.sourceKey
                                if (vod.name == null || vod.id == null) {
                                    vod = null
                                }
                            } catch (ignored: Exception) {
                            }
                        }
                    }
                } catch (ignored: Exception) {
                    vod = null
                }
                if (vod != null) {
                    result.add(vod)
                }
            }
            result
        } catch (ignored: Exception) {
            emptyList()
        }
    }
}
