/*
 * Lists the entries of one folder on a drive, choosing by the drive's type between a local
 * directory, a WebDAV PROPFIND request and an AList list call. Each branch reads the root from the
 * drive's config through rootLocation and appends the optional folder (accessingPathStr, then
 * name). A missing type, config or root gives an empty list. Entries take the given folder, or the
 * drive when none is given, as their parent. Network failures are wrapped in IOException, while
 * cancellation passes through unchanged.
 */
package unnamed

import com.draradex.kotlin.core.common.bean.DriveFolderFile
import com.google.gson.JsonObject
import org.json.JSONObject
import java.io.File
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class DriveFolderLister(
    private val drive: DriveFolderFile,
    private val webDavClient: WebDavClient,
    private val path: DriveFolderFile?
) {
    suspend operator fun invoke(): List<DriveFolderFile> {
        // A null driveType gives an empty list before any branch runs.
        return when (drive.driveType ?: return emptyList<DriveFolderFile>()) {
            DriveType.LOCAL -> {
                val config = drive.config ?: return emptyList<DriveFolderFile>()
                val rootPath = rootLocation(config) ?: return emptyList<DriveFolderFile>()
                // For example, root "/sdcard/media", accessingPathStr "a/" and name "b" give
                // "/sdcard/media/a/b".
                val fullPath = if (path != null) "$rootPath/${path.accessingPathStr}${path.name}" else rootPath
                val dir = File(fullPath)
                if (!dir.exists() || !dir.isDirectory) return emptyList<DriveFolderFile>()
                // listFiles returns null when the directory cannot be read, which also yields an
                // empty list.
                val files = dir.listFiles() ?: return emptyList<DriveFolderFile>()
                files.map {
                    // Size is passed as 0, and the extension is the text after the last dot, or
                    // empty when the name has no dot.
                    val file = DriveFolderFile(path ?: drive, it.name, 0, it.isFile, it.name.substringAfterLast('.', ""), it.lastModified())
                    file.fileUrl = it.absolutePath
                    file
                }
            }
            DriveType.WEBDAV -> {
                val config = drive.config ?: return emptyList<DriveFolderFile>()
                val rootPath = rootLocation(config) ?: return emptyList<DriveFolderFile>()
                // The trailing slash is dropped so that joining with "/" below does not double it.
                val url = rootPath.removeSuffix("/")
                val base64Credential = drive.webDAVBase64Credential
                // A null name counts as empty, so the folder path then ends with accessingPathStr.
                val folderPath = if (path != null) "$url/${path.accessingPathStr}${path.name ?: ""}" else url
                try {
                    val propfindResponse = webDavClient.propfind(folderPath, base64Credential)
                    // Files are played from their address on the server.
                    WebDavClient.parseWebDavResponse(propfindResponse, path ?: drive)
                        .onEach { if (it.isFile) it.fileUrl = "$folderPath/${it.name}" }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown before the generic catch so it is not turned into
                    // an IOException.
                    throw e
                } catch (t: Exception) {
                    throw IOException("Could not list the WebDAV folder", t)
                }
            }
            DriveType.ALISTWEB -> {
                val config = drive.config ?: return emptyList<DriveFolderFile>()
                val rootPath = rootLocation(config) ?: return emptyList<DriveFolderFile>()
                val driveRootUrl = rootPath.removeSuffix("/")
                // AList paths start at "/", and with no folder the drive root "/" itself is
                // listed.
                val filePath = if (path != null) "/${path.accessingPathStr}${path.name}" else "/"
                try {
                    val listUrl = driveRootUrl.plus("/api/fs/list")
                    val json = JSONObject().apply {
                        put("path", filePath)
                        put("page", 1)
                        put("per_page", 0)
                        put("refresh", false)
                    }.toString()
                    val postResponse = webDavClient.post(mapOf("Content-Type" to "application/json"), listUrl, json)
                    WebDavClient.parseFileList(postResponse, path ?: drive)
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Exception) {
                    throw IOException("Could not list the AList folder", t)
                }
            }
        }
    }
}

/** The drive's root: the "url" of its config (a local path or a server address), or null. */
private fun rootLocation(config: JsonObject): String? {
    val url = config.get("url")
    if (url == null || !url.isJsonPrimitive) return null
    // A missing, non-primitive or empty "url" gives null, so callers never build paths on an empty
    // root.
    return url.asString.takeIf { it.isNotEmpty() }
}
