package unnamed

import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader

/**
 * The Coil image loader the app's images go through, kept once it was first asked for so that
 * its caches can be cleared (clean-up dialog) without a context.
 */
object ImageLoaderHolder {
    @JvmStatic
    @Volatile
    var runner: ImageLoader? = null
        private set

    /** The app's image loader (Coil's singleton for the context's application). */
    @JvmStatic
    fun get(context: Context): ImageLoader {
        val loader = SingletonImageLoader.get(context)
        runner = loader
        return loader
    }
}
