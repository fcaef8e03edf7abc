package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * The app's navigator (Hilt provides one instance). Screens are started by class name, with the
 * extras each screen reads from its intent.
 */
class AppNavigatorImpl : AppNavigator {

    override fun openHome(context: Context) {
        start(context, intent(context, HOME))
    }

    /**
     * Starts home on a new task that replaces every open screen, so home and everything after it
     * is built again (a new theme, language or source applies). [useCache] tells home whether the
     * loaded config still holds (true) or must be loaded again (false).
     */
    fun navigateToHome(context: Context, useCache: Boolean) {
        val intent = intent(context, HOME)
            .putExtra(EXTRA_USE_CACHE, useCache)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        start(context, intent)
    }

    override fun openSearch(context: Context, keyword: String?) {
        start(context, searchIntent(context, SEARCH, keyword))
    }

    override fun openFastSearch(context: Context, keyword: String?) {
        start(context, searchIntent(context, FAST_SEARCH, keyword))
    }

    override fun openDetail(context: Context, id: String?, sourceKey: String?, intent: Intent?) {
        val detail = intent(context, DETAIL)
        intent?.extras?.let { detail.putExtras(it) }
        detail.putExtra(EXTRA_VOD_ID, id)
        detail.putExtra(EXTRA_SOURCE_KEY, sourceKey)
        start(context, detail)
    }

    override fun openVodDetail(context: Context, vodId: String?, sourceKey: String?, extras: Intent?) {
        openDetail(context, vodId, sourceKey, extras)
    }

    override fun openPlayer(context: Context, url: String?, title: String?, intent: Intent?) {
        val play = intent(context, PLAY)
        intent?.extras?.let { play.putExtras(it) }
        play.putExtra(EXTRA_URL, url ?: "")
        play.putExtra(EXTRA_TITLE, title)
        start(context, play)
    }

    /** Plays a file (drives): [extras] may carry "playerCfg" with the request headers. */
    fun play(context: Context, url: String?, name: String?, extras: Intent?) {
        openPlayer(context, url, name, extras)
    }

    override fun openHistory(context: Context) {
        start(context, intent(context, HISTORY))
    }

    private fun searchIntent(context: Context, className: String, keyword: String?): Intent {
        val intent = intent(context, className)
        if (!keyword.isNullOrEmpty()) {
            intent.putExtra(EXTRA_TITLE, keyword)
            intent.putExtra(EXTRA_WORD, keyword)
        }
        return intent
    }

    private fun intent(context: Context, className: String): Intent =
        Intent().setClassName(context, className)

    private fun start(context: Context, intent: Intent) {
        // A context that is no activity (the application, a service) can only start a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        const val HOME = "com.draradex.kotlin.feature.home.ui.HomeActivity"
        const val SEARCH = "com.draradex.kotlin.feature.search.ui.SearchActivity"
        const val FAST_SEARCH = "com.draradex.kotlin.feature.search.ui.FastSearchActivity"
        const val DETAIL = "com.draradex.kotlin.feature.detail.ui.DetailActivity"
        const val PLAY = "com.draradex.kotlin.feature.play.ui.PlayActivity"
        const val HISTORY = "com.draradex.kotlin.feature.history.ui.HistoryActivity"

        /** Home: whether the config already loaded may be kept. */
        const val EXTRA_USE_CACHE = "useCache"
        /** Search and fast search: the keyword (both keys, as SearchReceiver sends them). */
        const val EXTRA_TITLE = "title"
        const val EXTRA_WORD = "word"
        /** Detail: the video id and its site. */
        const val EXTRA_VOD_ID = "vodId"
        const val EXTRA_SOURCE_KEY = "sourceKey"
        /** Player: the address to play; its title is EXTRA_TITLE. */
        const val EXTRA_URL = "url"
    }
}
