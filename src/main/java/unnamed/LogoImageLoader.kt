package unnamed

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * Loads live channel logos ahead of showing them: the logo at [url] decoded to at most
 * [sizePx] x [sizePx] pixels, or null when it cannot be loaded.
 */
object LogoImageLoader {
    suspend fun load(context: Context, url: String?, sizePx: Int): Drawable? =
        ImageLoader.fetchBitmap(context, url, sizePx)
}
