package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import java.util.WeakHashMap

/**
 * The preferences DataStore of each Application (one in a process), kept in
 * files/datastore/settings.preferences_pb (the file BackupDialog copies). A file that cannot be read
 * is replaced by an empty one instead of failing every later read and write. The stores are kept
 * per Application, not process-wide, so an Application created later in the same process gets a
 * store bound to its own files, free of the write lock that an unfinished edit of the earlier store
 * holds (DataStore runs the edit on the caller's dispatcher, and a main-looper task that never runs
 * leaves it unfinished).
 */
private val stores = WeakHashMap<Context, DataStore<Preferences>>()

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
        fun get(context: Context): DataStore<Preferences> = synchronized(stores) {
            val app = context.applicationContext
            stores.getOrPut(app) {
                val file = app.preferencesDataStoreFile(NAME)
                PreferenceDataStoreFactory.create(ReplaceFileCorruptionHandler { emptyPreferences() }) { file }
            }
        }
    }
}

fun dataStoreHolderOf(context: Context): DataStoreProvider = DataStoreProvider(context)
