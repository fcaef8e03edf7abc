package unnamed

import com.draradex.kotlin.app.TvBoxApp
import com.draradex.kotlin.core.common.bean.VodInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Jobs 60-61: the Room database the app builds, its DAOs and the history store on top, reached through the app's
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
}
