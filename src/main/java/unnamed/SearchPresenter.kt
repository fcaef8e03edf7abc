package unnamed

import com.draradex.kotlin.core.data.dao.SearchDao
import com.draradex.kotlin.core.data.entity.SearchHistory

/**
 * The search history of the search screens (table t_search), kept in the app's Room database that
 * [backupRestorer] holds. One per app (ServiceFactory case 24), handed to SearchViewModel.
 */
class SearchPresenter(private val backupRestorer: BackupRestorer) {

    /** The history table's DAO of the database open now (a restored backup reopens it). */
    fun historyDao(): SearchDao = backupRestorer.getRoomDatabase().searchDao()

    /** Every stored keyword, in the order the table returns them. */
    suspend fun queryHistory(): List<SearchHistory> = historyDao().getAll() ?: emptyList()

    suspend fun hasKeyword(keyword: String): Boolean = historyDao().getByKeywords(keyword) != null

    suspend fun insertKeyword(keyword: String) {
        historyDao().insert(SearchHistory(searchKeyWords = keyword))
    }
}
