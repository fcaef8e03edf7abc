/*
 * Maps a request URL to a file under the assets' web folder. find strips query and fragment, adds
 * index.html for folder paths, refuses empty or dot segments, checks that the asset opens, and
 * returns a Resource that reopens it on demand, with a MIME type chosen from the extension.
 */
package unnamed

import android.content.Context
import com.draradex.kotlin.core.server.ServerResources
import java.io.FileNotFoundException
import java.util.Locale

/**
 * The local server's static files, read from the app's assets under web/. "/" is web/index.html.
 */
class AssetServerResources(context: Context) : ServerResources {
    private val assets = context.applicationContext?.assets ?: context.assets

    override fun find(url: String): ServerResources.Resource? {
        // For example, "/css/a.css?v=2#x" becomes "css/a.css", and "/docs/" becomes
        // "docs/index.html".
        var path = url.substringBefore('?').substringBefore('#').trimStart('/')
        if (path.isEmpty() || path.endsWith("/")) path += "index.html"
        // No way out of web/: any "." or ".." segment is refused.
        if (path.split('/').any { it.isEmpty() || it == "." || it == ".." }) return null
        val assetPath = "$ROOT/$path"
        // exists opens and closes the asset once, so a missing file yields null here rather than
        // an error when the body is read.
        if (!exists(assetPath)) return null
        return ServerResources.Resource(mimeTypeOf(path)) { assets.open(assetPath) }
    }

    private fun exists(assetPath: String): Boolean {
        return try {
            assets.open(assetPath).close()
            true
        } catch (_: FileNotFoundException) {
            false
        } catch (_: Throwable) {
            false
        }
    }

    private fun mimeTypeOf(path: String): String {
        // The extension after the last dot is compared lowercased; a path with no dot gives "" and
        // so application/octet-stream.
        return when (path.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
            "html", "htm" -> "text/html"
            "css" -> "text/css"
            "js" -> "application/javascript"
            "json" -> "application/json"
            "txt" -> "text/plain"
            "svg" -> "image/svg+xml"
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "gif" -> "image/gif"
            "ico" -> "image/x-icon"
            else -> "application/octet-stream"
        }
    }

    private companion object {
        const val ROOT = "web"
    }
}
