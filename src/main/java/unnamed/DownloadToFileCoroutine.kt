/*
 * Downloads a URL into a file with a blocking OkHttp call, reporting progress as a fraction from 0
 * to 1. It returns true only when every byte was written; a non-success status, a missing body or
 * any exception gives false.
 */
package unnamed

import com.draradex.kotlin.core.common.LOG
import java.io.File
import java.io.FileOutputStream
import okhttp3.Response

internal suspend fun DownloadToFileCoroutine(
    self: OkHttpHelper,
    url: String,
    dest: File,
    onProgress: ((Float) -> Unit)?
): Boolean {
    val request = OkHttpHelper.buildRequest(url, emptyMap())
    var response: Response? = null
    try {
        response = self.client.newCall(request).execute()
        if (!response.isSuccessful) return false
        val body = response.body ?: return false
        // contentLength is -1 when the size is unknown, and then no progress is reported.
        val total = body.contentLength()
        dest.parentFile?.mkdirs()
        val input = body.byteStream()
        input.use { ins ->
            FileOutputStream(dest).use { out ->
                val buf = ByteArray(8192)
                var read = 0L
                var n: Int
                while (ins.read(buf).also { n = it } != -1) {
                    out.write(buf, 0, n)
                    read += n
                    // For example, 4096 bytes read of 8192 reports 0.5.
                    if (total > 0) onProgress?.invoke(read.toFloat() / total)
                }
                out.flush()
            }
        }
        return true
    } catch (e: Exception) {
        LOG.e(e)
        return false
    } finally {
        // Runs on every path, so the response and its connection are released even after an early
        // return.
        response?.close()
    }
}
