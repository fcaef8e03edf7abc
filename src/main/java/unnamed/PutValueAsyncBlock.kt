package unnamed

import androidx.datastore.preferences.core.edit
import com.draradex.kotlin.core.common.LOG
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The write launched by PreferenceStore.saveValueAsync. Launched writes can reach the DataStore in
 * another order than they were made. When the in-memory map no longer holds this value for the key,
 * a newer write or a removal has replaced it, and that one's own edit stores the newer state, so
 * this older value is skipped instead of being written over it. A failed write is logged, so it
 * neither crashes the app nor cancels the store's scope.
 */
class PutValueAsyncBlock(
    private val store: PreferenceStore,
    private val key: String,
    private val value: Any?,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            DataStoreProvider.get(store.context).edit { preferences ->
                if (store.values[key] == value) {
                    PreferenceStore.putValue(store, preferences, key, value)
                }
            }
        } catch (e: IOException) {
            LOG.e(e)
        }
    }
}
