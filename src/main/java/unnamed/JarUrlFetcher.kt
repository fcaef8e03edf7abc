/*
 * Fetches an image stored inside a zip archive. The URI path has the form archive!entry; the
 * archive is opened through the options' file system, and the MIME type is guessed from the
 * entry's extension.
 */
package unnamed

import android.webkit.MimeTypeMap
import coil3.Uri
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import java.util.Locale
import okio.Path.Companion.toPath
import okio.openZip

internal class JarUrlFetcher(
	val request: Uri,
	val fileHolder: Options
) : Fetcher {

	@OptIn(coil3.annotation.InternalCoilApi::class)
	override suspend fun fetch(): FetchResult? {
		val data = request.path.orEmpty()
		// "/a.jar!/img/x.png" splits into archive "/a.jar" and entry "/img/x.png"; a path with no
		// '!' reaches the error below.
		val sep = data.indexOf('!')
		if (sep != -1) {
			val jarPath = data.substring(0, sep).toPath()
			val entryPath = data.substring(sep + 1).toPath()

			val entrySource: ImageSource = ImageSource(entryPath, fileHolder.fileSystem.openZip(jarPath))
			var mime: String? = null
			val ext = entryPath.name.substringAfterLast('.', "")
			if (ext.isNotBlank()) {
				// Coil's own table is tried first, and Android's table only when it has no match.
				mime = coil3.util.MimeTypeMap.getMimeTypeFromExtension(ext.lowercase(Locale.ROOT))
				if (mime == null) {
					mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase(Locale.ROOT))
				}
			}
			return SourceFetchResult(entrySource, mime, DataSource.DISK)
		}
		error("Invalid jar:file URI: $request")
	}
}
