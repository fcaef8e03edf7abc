package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.coroutines.Continuation

/**
 * The edit of PreferenceStore.removeValue. Preferences keys compare by name only, so a string key
 * of the same name removes the stored value whatever its type.
 */
class RemoveValueBlock(
    private val key: String,
    completion: Continuation<*>?
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.remove(stringPreferencesKey(key))
    }
}
