package unnamed

import android.webkit.MimeTypeMap
import java.util.Locale
import okio.Path.Companion.toPath
import okio.openZip

internal class JarUrlFetcher(
	val request: JarRequest,
	val fileHolder: StringContext
) : ImageFetcher {

	override suspend fun invoke(): FetchResult? {
		val data = request.path.orEmpty()
		// Split at the first '!': "/a/b.jar!/img/x.png" gives jar "/a/b.jar" and entry
		// "/img/x.png".
		val sep = data.indexOf('!')
		if (sep != -1) {
			val jarPath = data.substring(0, sep).toPath()
			val entryPath = data.substring(sep + 1).toPath()

			val entrySource: ImageSource = imageSourceOf(entryPath, fileHolder.fileSystem.openZip(jarPath))
			var mime: String? = null
			val ext = entryPath.name.substringAfterLast('.', "")
			if (ext.isNotBlank()) {
				// The local table is checked before the platform map, both with the lowercased
				// extension.
				mime = MimeTypes.byExtension[ext.lowercase(Locale.ROOT)]
				if (mime == null) {
					mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase(Locale.ROOT))
				}
			}
			return FetchResult(entrySource, mime, DataSource.DISK)
		}
		// A path without '!' is rejected.
		ExceptionFactory.fail(request, "Invalid jar:file URI: ")
		return null
	}
}
