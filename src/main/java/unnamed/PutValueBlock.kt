package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * The edit of PreferenceStore.saveValueSuspend: stores the value under the key, typed by the
 * value's class.
 */
class PutValueBlock(
    private val store: PreferenceStore,
    private val key: String,
    private val value: Any?,
    completion: Continuation<*>?
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        PreferenceStore.putValue(store, preferences, key, value)
    }
}
