/*
 * Loads subtitle text from a local file or an http(s) URL and parses it into a TimedTextObject.
 * loadSubtitle moves to the IO dispatcher and picks a branch by URL scheme. Both branches read the
 * raw bytes, turn them into a String with decodeBytes, and hand that text and a file name to
 * buildResult. The file name drives parsing: loadAndParse uses its extension to choose the SRT,
 * ASS/SSA or VTT parser, or tries each in turn when the extension is unknown. Any exception is
 * logged and becomes a null result, and the object keeps no state between calls.
 */
package com.draradex.kotlin.core.player.subtitle

import android.net.Uri
import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.core.player.subtitle.format.FormatASS
import com.draradex.kotlin.core.player.subtitle.format.FormatSRT
import com.draradex.kotlin.core.player.subtitle.format.FormatVTT
import com.draradex.kotlin.core.player.subtitle.model.TimedTextObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.Locale

/**
 * 字幕加载器：从本地文件路径或远程 URL 加载字幕内容并解析。
 *
 * 支持格式：SRT / VTT / ASS / SSA
 */
object SubtitleLoader {

    private const val TAG = "SubtitleLoader"
    private const val USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/94.0.4606.54 Safari/537.36"

    /**
     * 加载字幕（Kotlin 协程版本）。
     *
     * @param subPath  字幕路径，支持三种格式：
     *                 - 本地绝对路径：`/sdcard/subs/movie.srt`
     *                 - 直接 URL：`https://example.com/sub.srt`
     *                 - TVBox 格式 URL：`https://example.com/sub.srt#名称`
     *                   （仅取第一段 URL 用于实际请求）
     * @return [SubtitleLoadSuccessResult]，失败返回 null
     */
    suspend fun loadSubtitle(subPath: String?): SubtitleLoadSuccessResult? {
        // Null or empty input returns null at once, without switching dispatcher.
        if (subPath.isNullOrEmpty()) return null
        return withContext(Dispatchers.IO) {
            // Catches every exception from either branch, such as an unknown host or an unreadable
            // file, so callers see only null on failure.
            runCatching {
                when {
                    subPath.startsWith("http://") || subPath.startsWith("https://") ->
                        loadFromRemote(subPath)
                    else ->
                        loadFromLocal(subPath)
                }
            }.onFailure {
                LOG.e(TAG, "加载字幕失败: $subPath", it)
            }.getOrNull()
        }
    }

    // ─────────────────────────────────────────────────────────────
    // 本地文件
    // ─────────────────────────────────────────────────────────────

    private fun loadFromLocal(path: String): SubtitleLoadSuccessResult? {
        val file = File(path)
        // A missing file returns null without an exception, while other read errors, such as a
        // directory path, throw and are caught in loadSubtitle.
        if (!file.exists()) return null

        // 自动检测编码
        val bytes   = file.readBytes()
        // Encoding detection needs the whole byte array, so the file is read fully into memory
        // first.
        val encoded = decodeBytes(bytes)

        // The full path is passed as the name, and loadAndParse and buildResult take its last
        // segment and extension from it.
        return buildResult(encoded, file.path, path)
    }

    // ─────────────────────────────────────────────────────────────
    // 远程 URL
    // ─────────────────────────────────────────────────────────────

    private fun loadFromRemote(rawUrl: String): SubtitleLoadSuccessResult {
        // 解析 TVBox 格式：url#字幕名称
        val parts   = rawUrl.split("#")
        // Only the part before the first '#' is requested, and the part after it may later supply
        // a display name.
        val actualUrl = parts.first()

        val conn = URL(actualUrl).openConnection() as HttpURLConnection
        try {
            // Both timeouts are in milliseconds, and a timeout throws, so the load ends as null.
            conn.connectTimeout = 15000
            conn.readTimeout     = 15000
            // 自动跟随重定向
            conn.instanceFollowRedirects = true
            conn.setRequestProperty(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
            )

            // 按来源设置 Referer
            val referer = when {
                // The Referer is chosen by a substring match anywhere in the raw URL, fragment
                // included, and other hosts get no Referer header.
                rawUrl.contains("alicloud") || rawUrl.contains("aliyundrive") ->
                    "https://www.aliyundrive.com/"
                rawUrl.contains("assrt.net") ->
                    "https://secure.assrt.net/"
                else -> ""
            }
            if (referer.isNotEmpty()) conn.setRequestProperty("Referer", referer)

            // For an HTTP error status, reading inputStream throws, so no result is built and
            // loadSubtitle returns null.
            val bytes   = conn.inputStream.use { it.readBytes() }
            val encoded = decodeBytes(bytes)

            // 从 Content-Disposition 或 URL 中提取文件名
            val cd      = conn.getHeaderField("content-disposition")
            var fileName = parseFileNameFromHeader(cd)
                .ifEmpty { Uri.parse(rawUrl).path ?: rawUrl }
                .let { name ->
                    if (!name.contains(".") && rawUrl.contains("#"))
                        // 取 TVBox 格式的第2段（字幕名称）
                        runCatching {
                            // If decoding fails, the name found so far is kept.
                            URLDecoder.decode(rawUrl.split("#")[1], "UTF-8")
                        }.getOrElse { name }
                    else name
                }

            return buildResult(encoded, fileName, rawUrl)
        } finally {
            // Runs on success and on failure, so the connection is released before any exception
            // propagates.
            conn.disconnect()
        }
    }

    // ─────────────────────────────────────────────────────────────
    // 解析 & 组装
    // ─────────────────────────────────────────────────────────────

    private fun buildResult(
        content: String,
        fileName: String,
        subtitlePath: String
    ): SubtitleLoadSuccessResult {
        // Parsing uses the name as given, while the stored name drops everything up to the last
        // '/', so "/a/movie.srt" is stored as "movie.srt".
        val timedTextObject = loadAndParse(content, fileName)
        return SubtitleLoadSuccessResult(
            timedTextObject = timedTextObject,
            fileName  = fileName.substringAfterLast("/", fileName),
            content   = content,
            subtitlePath = subtitlePath
        )
    }

    /**
     * 按扩展名选择解析格式，未知扩展名时逐一尝试。
     */
    private fun loadAndParse(content: String, fileName: String): TimedTextObject? {
        // fileName 可能是完整路径或 URL，
        // 先取最后一段 "/" 之后的部分，再截取最后一个 "." 之后的小段作为扩展名。
        val nameOnly = fileName.substringAfterLast("/", fileName)
        // The text after the last dot is lowercased, so "Movie.SRT" gives "srt", and a name with
        // no dot gives "" and goes to the trial branch.
        val ext = nameOnly.substringAfterLast(".", "").lowercase(Locale.ROOT)
        // Each known-extension branch drains this reader once; toInputStream re-encodes the text
        // as UTF-8 bytes whatever the source encoding was.
        val stream = BufferedReader(StringReader(content))

        return when (ext) {
            "srt" -> FormatSRT().parseFile(nameOnly, stream.toInputStream())
            "ass", "ssa" -> FormatASS().parseFile(nameOnly, stream.toInputStream())
            "vtt" -> FormatVTT().parseFile(nameOnly, stream.toInputStream())
            else -> {
                // 未知扩展名：逐格式尝试取第一个成功的
                for (fmt in listOf(FormatSRT(), FormatASS(), FormatVTT())) {
                    // runCatching is inline, so the return exits loadAndParse with the first
                    // format whose parseFile does not throw, even if that result is null; a throw
                    // moves on to the next format.
                    runCatching {
                        // A new reader is made for each attempt because readText consumes it.
                        return fmt.parseFile(nameOnly, BufferedReader(StringReader(content)).toInputStream())
                    }
                }
                // Reached only when all three parsers threw.
                null
            }
        }
    }

    /** 将 BufferedReader 转为 InputStream（parseFile 需要 InputStream） */
    private fun BufferedReader.toInputStream(): InputStream =
        ByteArrayInputStream(readText().toByteArray())

    // ─────────────────────────────────────────────────────────────
    // 工具方法
    // ─────────────────────────────────────────────────────────────

    /**
     * 自动检测编码并返回文本，支持 UTF-8 / BOM / GBK 三种常见情况。
     */
    private fun decodeBytes(bs: ByteArray): String {
        // UTF-8 BOM
        if (bs.size >= 3 && bs[0] == 0xEF.toByte() && bs[1] == 0xBB.toByte() && bs[2] == 0xBF.toByte())
            // The BOM bytes are skipped so they do not show up as a leading character in the text.
            return String(bs, 3, bs.size - 3, Charsets.UTF_8)
        // UTF-16 LE BOM
        if (bs.size >= 2 && bs[0] == 0xFF.toByte() && bs[1] == 0xFE.toByte())
            return String(bs, 2, bs.size - 2, Charsets.UTF_16LE)
        // UTF-16 BE BOM
        if (bs.size >= 2 && bs[0] == 0xFE.toByte() && bs[1] == 0xFF.toByte())
            return String(bs, 2, bs.size - 2, Charsets.UTF_16BE)
        // 探测是否有效 UTF-8
        if (isValidUtf8(bs)) return String(bs, Charsets.UTF_8)
        // 兜底 GBK
        return runCatching { String(bs, Charset.forName("GBK")) }.getOrElse { String(bs, Charsets.UTF_8) }
    }

    /**
     * A fresh decoder throws on malformed input, which maps to false; e.g. 0xC4 followed by 0x41
     * fails because 0xC4 must be followed by a byte in 0x80–0xBF, and decodeBytes then tries GBK,
     * or UTF-8 with replacement characters if GBK is unavailable.
     */
    private fun isValidUtf8(bs: ByteArray): Boolean = runCatching {
        Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bs))
        true
    }.getOrDefault(false)

    /**
     * 解析 Content-Disposition 头提取文件名。
     * 支持 filename= 和 filename*= 两种形式。
     */
    private fun parseFileNameFromHeader(header: String?): String {
        // An empty result makes the caller fall back to the URL path.
        if (header.isNullOrEmpty()) return ""
        // 格式: attachment; filename="xxx.srt" 或 filename*=UTF-8''xxx.srt
        val parts = header.split(";")
        // Only the second ';'-separated part is checked, so a filename given as a later parameter
        // is not found.
        if (parts.size < 2) return ""
        val segment = parts[1].trim()
        return when {
            // This test cannot match "filename*=" because of the asterisk, so the two branches
            // never overlap.
            segment.startsWith("filename=") -> {
                // Quotes are removed and percent escapes decoded, so filename="a%20b.srt" gives "a
                // b.srt"; URLDecoder also turns '+' into a space.
                val raw = segment.substringAfter("filename=").replace("\"", "").trim()
                runCatching { URLDecoder.decode(raw, "UTF-8") }.getOrDefault(raw)
            }
            segment.startsWith("filename*=") -> {
                // Keeps the text after the last "''", which drops the charset prefix:
                // "filename*=UTF-8''x%20y.srt" gives "x y.srt", and without "''" the whole segment
                // is kept.
                val raw = segment.substringAfterLast("''", segment)
                runCatching { URLDecoder.decode(raw, "UTF-8") }.getOrDefault(raw)
            }
            else -> ""
        }
    }
}
