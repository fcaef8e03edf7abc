package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.coroutines.Continuation

/**
 * The edit of PreferenceStore.removeValuesWithPrefix: removes every listed key in one write.
 */
class RemoveValuesBlock(
    private val keys: List<String>,
    completion: Continuation<*>?
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        for (key in keys) {
            preferences.remove(stringPreferencesKey(key))
        }
    }
}
