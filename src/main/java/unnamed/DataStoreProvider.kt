package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The one preferences DataStore of the process, kept in files/datastore/settings.preferences_pb
 * (the file BackupDialog copies). A file that cannot be read is replaced by an empty one instead
 * of failing every later read and write.
 */
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = DataStoreProvider.NAME,
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
)

/**
 * Gives access to the preferences DataStore: statically through get(context) for PreferenceStore,
 * or as the dataStore of a holder made by dataStoreHolderOf.
 */
class DataStoreProvider(val context: Context) {
    val dataStore: DataStore<Preferences>
        get() = get(context)

    companion object {
        const val NAME = "settings"

        @JvmStatic
        fun get(context: Context): DataStore<Preferences> = context.settingsDataStore
    }
}

fun dataStoreHolderOf(context: Context): DataStoreProvider = DataStoreProvider(context)
