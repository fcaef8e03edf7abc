package unnamed

import com.draradex.kotlin.core.common.LOG
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Run by the PreferenceStore constructor: copies every value stored in the DataStore into the
 * in-memory map, under the key's name. A file that cannot be read leaves the map empty.
 */
class InitialLoadBlock(
    private val store: PreferenceStore,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val preferences = try {
            DataStoreProvider.get(store.context).data.first()
        } catch (e: IOException) {
            LOG.e(e)
            return
        }
        for ((key, value) in preferences.asMap()) {
            store.values[key.name] = value
        }
    }
}
