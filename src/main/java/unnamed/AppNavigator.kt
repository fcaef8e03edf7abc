package unnamed

import android.content.Context
import android.content.Intent

/**
 * Opens the app's screens. Injected into activities and fragments (one AppNavigatorImpl for the
 * whole app); the extras of an [Intent] passed in are handed on to the screen opened.
 */
interface AppNavigator {
    /** Home, as after the start screen. */
    fun openHome(context: Context)

    /** The search screen, searching [keyword] when it is not empty. */
    fun openSearch(context: Context, keyword: String?)

    /** The fast (all sites at once) search screen, searching [keyword] when it is not empty. */
    fun openFastSearch(context: Context, keyword: String?)

    /** The detail page of video [id] of site [sourceKey]; [intent] adds extras such as "pic". */
    fun openDetail(context: Context, id: String?, sourceKey: String?, intent: Intent? = null)

    /** The detail page of a saved video (favourites, history). */
    fun openVodDetail(context: Context, vodId: String?, sourceKey: String? = null, extras: Intent? = null)

    /** The player for [url] titled [title]; [intent] adds extras such as "vodInfo" or "sourceKey". */
    fun openPlayer(context: Context, url: String?, title: String?, intent: Intent? = null)

    /** The play history screen. */
    fun openHistory(context: Context)
}
