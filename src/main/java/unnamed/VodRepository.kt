/*
 * Keeps per-video watch records and favorites in the database reached through the injected holder,
 * while playback progress lives as separate preference entries. A record stores the whole VodInfo
 * as JSON, written by a Gson that skips fields chosen by the exclusion strategy, and getVodInfo
 * parses it back. Removing one record or clearing all of them first deletes the matching progress
 * preferences, and only then deletes the record rows. Preference entries go both by a prefix of
 * source key and video id and by one key, either stored on the info or rebuilt from its play flag
 * and episode. Only saveRecord takes the shared Mutex.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.core.common.util.MD5
import com.draradex.kotlin.core.data.dao.VodCollectDao
import com.draradex.kotlin.core.data.dao.VodRecordDao
import com.draradex.kotlin.core.data.entity.VodCollect
import com.draradex.kotlin.core.data.entity.VodRecord
import kotlinx.coroutines.sync.Mutex

class VodRepository(
    val database: BackupRestorer,
    val prefs: PreferenceStore,
    val appScope: EpisodeCacheCleaner
) {
    /**
     * Held only by saveRecord, so two saves of the same video cannot interleave their read and
     * insert; other writers here do not lock it.
     */
    val mutex = Mutex()
    /**
     * Applied only on serialization, so parsing stored JSON is not filtered by it.
     */
    val exclusionStrategy = VodInfoExclusionStrategy()

    fun getVodRecordDao(): VodRecordDao = database.database.vodRecordDao()

    fun getVodCollectDao(): VodCollectDao = database.database.vodCollectDao()

    fun getApiUrl(): String = prefs.getString("api_url", "")

    val vodRecordDao: VodRecordDao
        @JvmName("vodRecordDao") get() = getVodRecordDao()

    val vodCollectDao: VodCollectDao
        @JvmName("vodCollectDao") get() = getVodCollectDao()

    val apiUrl: String
        @JvmName("apiUrl") get() = getApiUrl()

    val episodeCache: EpisodeCacheCleaner
        get() = appScope

    val dbProvider: BackupRestorer
        get() = database

    /**
     * Builds the same loader with the same arguments as getHistory.
     */
    suspend fun getRecentProgress(limit: Int): List<VodInfo> = RecentRecordLoader(this, limit).load()

    suspend fun getHistory(limit: Int): List<VodInfo> = RecentRecordLoader(this, limit).load()

    /**
     * Returns null when there is no row, the JSON is null or empty, parsing throws (the error is
     * logged), or the parsed info has no name.
     */
    suspend fun getVodInfo(sourceKey: String, vodId: String): VodInfo? {
        val record = getVodRecordDao().getVodRecord(sourceKey, vodId)
        var vodInfo: VodInfo? = null
        if (record != null) {
            val json = record.dataJson
            try {
                if (!json.isNullOrEmpty()) {
                    vodInfo = createGson().fromJson(json, object : TypeToken<VodInfo>() {}.type)
                    // A stored entry without a name is treated as missing
                    if (vodInfo?.name == null) {
                        vodInfo = null
                    }
                }
            } catch (e: Exception) {
                LOG.e(e)
            }
        }
        return vodInfo
    }

    suspend fun hasCollect(sourceKey: String, vodId: String): Boolean {
        return getVodCollectDao().getVodCollect(sourceKey, vodId) != null
    }

    suspend fun saveRecord(sourceKey: String, info: VodInfo) {
        // Locked before the lookup so the read-modify-insert stays atomic against other saves; the
        // finally block still unlocks when a null id returns early.
        mutex.lock()
        try {
            val vodId = info.id ?: return
            val existing = getVodRecordDao().getVodRecord(sourceKey, vodId)
            // Reusing the fetched row keeps any of its fields that are not overwritten below.
            val record = existing ?: VodRecord()
            record.sourceKey = sourceKey
            record.vodId = vodId
            record.updateTime = System.currentTimeMillis()
            record.apiUrl = getApiUrl()
            record.dataJson = createGson().toJson(info)
            getVodRecordDao().insert(record)
        } finally {
            mutex.unlock()
        }
    }

    suspend fun removeProgress(sourceKey: String, info: VodInfo) {
        // Returns without touching preferences when the id is null or no record exists.
        val vodId = info.id ?: return
        val record = getVodRecordDao().getVodRecord(sourceKey, vodId) ?: return
        try {
            // The trailing "|" keeps neighbouring ids apart: for id "12" the prefix
            // "vod_progress_s|12|" does not match entries for id "123".
            prefs.removeValuesWithPrefix("vod_progress_${sourceKey}|${vodId}|")
            try {
                val json = record.dataJson
                if (!json.isNullOrEmpty()) {
                    val token = object : TypeToken<VodInfo>() {}
                    val savedInfo: VodInfo? = createGson().fromJson(json, token.type)
                    if (savedInfo != null) {
                        var key = ""
                        // A key stored on the info wins; rebuilding is only the fallback.
                        if (savedInfo.playProgressKey.length > 0) {
                            key = savedInfo.playProgressKey
                        } else {
                            // Rebuild the progress key from the current flag and episode
                            var flag = savedInfo.playFlag
                            if (flag == null) {
                                flag = ""
                            }
                            val series = savedInfo.getFlagSeries(flag)
                            // getOrNull makes an out-of-range episode index yield no episode
                            // instead of throwing.
                            val episode = series?.getOrNull(savedInfo.playEpisodeIndex)
                            var episodeId = episode?.episodeId
                            if (episodeId == null) {
                                episodeId = episode?.url
                            }
                            if (episodeId == null) {
                                episodeId = ""
                            }
                            // With no episode id no key is built, so nothing beyond the prefix
                            // removal happens.
                            if (episodeId.isEmpty()) {
                                key = ""
                            } else {
                                // For example, source "s1", id "42", flag "hd", index 3 and
                                // episode id "e7" give "s1|42|hd|3|e7", which is then hashed.
                                key = "${sourceKey}|${savedInfo.id}|${flag}|${savedInfo.playEpisodeIndex}|${episodeId}"
                            }
                        }
                        if (key.length > 0) {
                            val md5 = MD5.INSTANCE.string2MD5(key)
                            // Falls back to the raw key when string2MD5 returns null.
                            prefs.removeValue("vod_progress_${md5 ?: key}")
                        }
                    }
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
        // Runs even when the preference cleanup threw, because those exceptions are swallowed
        // above.
        getVodRecordDao().delete(record)
    }

    suspend fun saveCollect(sourceKey: String, info: VodInfo) {
        val vodId = info.id ?: return
        val existing = getVodCollectDao().getVodCollect(sourceKey, vodId)
        if (existing != null) {
            // Same API URL means nothing is written; a different one updates only apiUrl, keeping
            // the stored name, picture and update time.
            if (existing.apiUrl == getApiUrl()) {
                return
            }
            existing.apiUrl = getApiUrl()
            getVodCollectDao().insert(existing)
            return
        }
        val collect = VodCollect().apply {
            this.sourceKey = sourceKey
            this.vodId = vodId
            this.updateTime = System.currentTimeMillis()
            this.apiUrl = getApiUrl()
            this.name = info.name
            this.pic = info.pic
        }
        getVodCollectDao().insert(collect)
    }

    suspend fun removeCollect(sourceKey: String, info: VodInfo) {
        val vodId = info.id ?: return
        val collect = getVodCollectDao().getVodCollect(sourceKey, vodId) ?: return
        getVodCollectDao().delete(collect)
    }

    suspend fun clearAllProgress() {
        try {
            // Integer.MAX_VALUE as the limit asks for every record.
            val records = getVodRecordDao().getAll(Integer.MAX_VALUE)
            for (record in records) {
                // Each record has its own try blocks, so one bad JSON or preference error does not
                // stop the cleanup of the rest.
                try {
                    prefs.removeValuesWithPrefix("vod_progress_${record.sourceKey}|${record.vodId}|")
                } catch (e: Throwable) {
                }
                try {
                    val json = record.dataJson
                    if (!json.isNullOrEmpty()) {
                        val token = object : TypeToken<VodInfo>() {}
                        val savedInfo: VodInfo? = createGson().fromJson(json, token.type)
                        if (savedInfo != null) {
                            var key = ""
                            if (savedInfo.playProgressKey.length > 0) {
                                key = savedInfo.playProgressKey
                            } else {
                                // Rebuild the progress key from the current flag and episode
                                var flag = savedInfo.playFlag
                                if (flag == null) {
                                    flag = ""
                                }
                                val series = savedInfo.getFlagSeries(flag)
                                val episode = series?.getOrNull(savedInfo.playEpisodeIndex)
                                var episodeId = episode?.episodeId
                                if (episodeId == null) {
                                    episodeId = episode?.url
                                }
                                if (episodeId == null) {
                                    episodeId = ""
                                }
                                if (episodeId.isEmpty()) {
                                    key = ""
                                } else {
                                    // Uses the row's source key, since this method has no
                                    // sourceKey parameter.
                                    key = "${record.sourceKey}|${savedInfo.id}|${flag}|${savedInfo.playEpisodeIndex}|${episodeId}"
                                }
                            }
                            if (key.length > 0) {
                                val md5 = MD5.INSTANCE.string2MD5(key)
                                prefs.removeValue("vod_progress_${md5 ?: key}")
                            }
                        }
                    }
                } catch (e: Throwable) {
                }
            }
        } catch (e: Throwable) {
        }
        // Deletes all rows even if the cleanup loop or the initial fetch failed.
        getVodRecordDao().deleteAll()
    }

    suspend fun clearStorageDrives() {
        // Rows are removed one at a time by id.
        val drives = database.database.storageDriveDao().getAll()
        for (drive in drives) {
            var id = drive.id
            database.database.storageDriveDao().delete(id)
        }
    }

    /**
     * A new Gson is built on every call.
     */
    fun createGson(): Gson {
        val builder = GsonBuilder()
        builder.addSerializationExclusionStrategy(exclusionStrategy)
        return builder.create()
    }
}
