/*
 * Deletes the cache rows for every episode of a video by walking its series map and rebuilding
 * each row's hashed key. A null or empty type or video id, or a missing series map, ends the call
 * before anything is deleted. A null episode list, episode id or hash skips only that entry.
 */
package unnamed

import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.core.common.util.MD5
import com.draradex.kotlin.core.data.entity.Cache
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

class EpisodeCacheCleaner(val database: BackupRestorer) {

    suspend fun deleteEpisodeCaches(type: String?, vod: VodInfo?) {
        if (type == null || type.isEmpty()) return
        if (vod == null || vod.id.isNullOrEmpty()) return
        val seriesMap = vod.seriesMap ?: return
        for (entry in seriesMap) {
            val episodes = entry.value ?: continue
            for (episode in episodes) {
                val episodeId = episode.episodeId ?: continue
                // Cache entries are keyed by the MD5 of type, vod id, series key and episode id.
                val cacheKey = "$type${vod.id}${entry.key}$episodeId"
                val hashedKey = MD5.INSTANCE.string2MD5(cacheKey) ?: continue
                // The Cache passed to delete holds a serialized Integer 0 as its value. If
                // serialization throws, the error is logged and an empty byte array is used
                // instead.
                val value = try {
                    ByteArrayOutputStream().use { baos ->
                        ObjectOutputStream(baos).use { oos ->
                            oos.writeObject(0)
                            oos.flush()
                        }
                        baos.toByteArray()
                    }
                } catch (e: Exception) {
                    LOG.e(e)
                    ByteArray(0)
                }
                val cache = Cache(hashedKey, value)
                // A separate delete is issued for each episode.
                database.database.cacheDao().delete(cache)
            }
        }
    }
}
