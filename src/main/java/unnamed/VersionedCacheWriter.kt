/*
 * Writes new data in a write scope after taking the next version number. When updateCache is set,
 * it also sends the data, its hash and that version to the update channel.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class VersionedCacheWriter(
    private val newVersion: Ref.IntRef,
    private val dataUpdate: DataUpdate,
    private val newData: Any?,
    private val updateCache: Boolean
) {
    suspend operator fun invoke(writeScope: DataWriteScope<Any?>) {
        // The atomic increment gives each write a distinct, rising version, e.g. counter 4 becomes
        // 5, which is stored in the shared IntRef for the caller.
        newVersion.element = (dataUpdate.versionProvider().source.counter as AtomicInteger).incrementAndGet()

        writeScope.writeContent(newData)

        if (updateCache) {
            dataUpdate.updates.send(
                IndexedValue2(newData, newData?.hashCode() ?: 0, newVersion.element)
            )
        }
    }
}
