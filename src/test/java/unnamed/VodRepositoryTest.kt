package unnamed

import android.database.sqlite.SQLiteDatabase
import com.draradex.kotlin.app.TvBoxApp
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.core.data.entity.SearchHistory
import com.draradex.kotlin.core.data.entity.StorageDrive
import com.draradex.kotlin.core.data.entity.VodRecord
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The Room database the app builds, its DAOs and the history store on top, reached through the app's
// own component as the screens reach it.
@RunWith(RobolectricTestRunner::class)
class VodRepositoryTest {
    private fun repository(): VodRepository {
        val app = RuntimeEnvironment.getApplication() as TvBoxApp
        return (app.generatedComponent() as SettingsHolder).slot14.get() as VodRepository
    }

    private fun vod(id: String, name: String) = VodInfo().apply {
        this.id = id
        this.name = name
    }

    @Test
    fun historyAndFavouritesAreStoredAndRemoved() = runBlocking {
        val repo = repository()
        repo.saveRecord("site", vod("1", "first"))
        repo.saveRecord("site", vod("2", "second"))
        repo.saveRecord("site", vod("1", "first again"))
        assertEquals(listOf("1", "2"), repo.getHistory(10).map { it.id }.sorted())
        assertEquals("first again", repo.getVodInfo("site", "1")?.name)

        assertFalse(repo.hasCollect("site", "2"))
        repo.saveCollect("site", vod("2", "second"))
        assertTrue(repo.hasCollect("site", "2"))
        repo.vodCollectDao.deleteAll()
        assertFalse(repo.hasCollect("site", "2"))
    }

    // The backup dialog closes the database, copies its file and reopens it through BackupRestorer; every table
    // must still answer afterwards.
    @Test
    fun dataSurvivesTheAppsCloseAndReopen() = runBlocking {
        val repo = repository()
        val db = repo.dbProvider.database
        repo.saveRecord("site", vod("1", "first"))
        repo.saveCollect("site", vod("2", "second"))
        db.storageDriveDao().insert(StorageDrive(0, "nas", 1, "{}"))
        db.searchDao().insert(SearchHistory(0, "word"))

        repo.dbProvider.database.close()
        repo.dbProvider.reopenDatabase()

        val reopened = repo.dbProvider.database
        assertEquals("first", repo.getVodInfo("site", "1")?.name)
        assertTrue(repo.hasCollect("site", "2"))
        assertEquals(listOf("nas"), reopened.storageDriveDao().getAll().map { it.name })
        assertNotNull(reopened.searchDao().getByKeywords("word"))
        assertEquals(listOf("first"), repo.getHistory(10).map { it.name })
        assertEquals(listOf("site"), repo.getRecentProgress(10).map { it.sourceKey })
    }

    // Newest first, at most the asked number, only rows of the current api (or of none), duplicates of one video
    // reduced to the newest row, and the table trimmed to the history size setting (COUNTS[0] = 20 by default).
    @Test
    fun historyIsOrderedLimitedFilteredAndTrimmed() = runBlocking {
        val repo = repository()
        val dao = repo.vodRecordDao
        val gson = repo.createGson()
        for (i in 1..21) {
            dao.insert(VodRecord(0, "v$i", i.toLong(), "site", gson.toJson(vod("v$i", "n$i")), null))
        }
        dao.insert(VodRecord(0, "v20", 30L, "site", gson.toJson(vod("v20", "n20 again")), null))
        dao.insert(VodRecord(0, "x", 40L, "site", gson.toJson(vod("x", "other api")), "http://other"))

        assertEquals(listOf("n20 again", "n21", "n19"), repo.getHistory(3).map { it.name })
        assertEquals(20, dao.getCount())
        assertEquals(null, dao.getVodRecord("site", "v2"))
        assertNotNull(dao.getVodRecord("site", "v3"))
    }

    // A database left at version 1 (no apiUrl columns, no storageDrive or t_search) is migrated to 4 when the
    // app opens it; its old rows count for every api.
    @Test
    fun versionOneDatabaseIsMigrated() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val file = app.getDatabasePath("tvbox.v4.db")
        assertFalse(file.exists())
        file.parentFile?.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `cache` (`key` TEXT NOT NULL, `data` BLOB, PRIMARY KEY(`key`))")
            old.execSQL("CREATE TABLE `vodRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vodId` TEXT, `updateTime` INTEGER NOT NULL, `sourceKey` TEXT, `dataJson` TEXT)")
            old.execSQL("CREATE TABLE `vodCollect` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vodId` TEXT, `updateTime` INTEGER NOT NULL, `sourceKey` TEXT, `name` TEXT, `pic` TEXT)")
            old.execSQL("INSERT INTO vodRecord (vodId, updateTime, sourceKey, dataJson) VALUES (?, ?, ?, ?)",
                arrayOf<Any>("7", 1L, "site", "{\"id\":\"7\",\"name\":\"old\"}"))
            old.version = 1
        }

        val repo = repository()
        assertEquals(listOf("old"), repo.getHistory(10).map { it.name })
        repo.dbProvider.database.storageDriveDao().insert(StorageDrive(0, "nas", 1, null))
        repo.dbProvider.database.searchDao().insert(SearchHistory(0, "word"))
        assertEquals(1, repo.dbProvider.database.storageDriveDao().getAll().size)
        assertNotNull(repo.dbProvider.database.searchDao().getByKeywords("word"))
    }
}
