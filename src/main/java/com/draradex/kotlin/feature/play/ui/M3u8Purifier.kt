/*
 * Cleans HLS playlists before playback. purify fetches the URL and follows a master list with a
 * single entry to its sub-playlist. It then drops segments that failed a sampled probe and strips
 * ad segments, first by grouping segment URLs (rewriteSegments) and, when that returns null, by
 * configured ad rules (applyAdRules). Remaining relative URLs are made absolute, the text is
 * stored in the control manager's local server, and playback is pointed at the loopback /m3u8
 * address. The removal count is kept in the shared M3u8Patterns.removedCount, reset per
 * purification and reported through onAdRemoved; each early exit plays the original or sub URL
 * instead.
 */
package com.draradex.kotlin.feature.play.ui

import com.draradex.kotlin.core.server.ControlManager
import com.draradex.kotlin.core.spider.ApiConfig
import java.math.BigDecimal
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import okhttp3.Dispatcher
import okhttp3.Request
import unnamed.M3u8Patterns
import unnamed.OkHttpHelper
import unnamed.PatternCache
import unnamed.PreferenceStore

/**
 * M3U8 视频净化器：拉取 + 重写 + 坏片断修复 + 本地 HTTP server 暂存。
 *
 * 职责：
 * - [absolutizeRelativeUrls]：把非 EXTM3U 行中的相对路径拼成绝对 URL
 * - [parseFirstM3u8]：master playlist 内挑出第一个子 m3u8 的绝对 URL
 * - [removeBrokenSegments]：抽样 GET 找坏片断，HLS 安全模式按 ≤3 集连带删除
 * - [rewriteSegments]：本域/跨域裁剪 + .ts 域统计 + key URI 绝对化
 * - [applyAdRules]：无法按域裁剪时按广告规则删除片断块
 * - [purify]：入口 — EXTM3U 检测 + master → sub + 净化 + 起本地 server
 *
 * 需要写回的状态通过 [onAdRemoved] 回调暴露。
 */
class M3u8Purifier(
    private val okHttpHelper: OkHttpHelper,
    private val controlManager: ControlManager,
    private val appPreferences: PreferenceStore
) {

    /** 净化完成后回调被删除的片断总数 */
    var onAdRemoved: ((Int) -> Unit)? = null

    // ================= 公共入口 =================

    /**
     * 入口：根据 `video_purify` 设置决定是否净化，并处理 master playlist → sub.m3u8。
     *
     * 净化成功时：起本地 server，把内容存进 RemoteServer 缓存，回调 [playSource]
     * 给 `http://127.0.0.1:$port/m3u8`，并把被删除的片断数通过 [onAdRemoved] 写回。
     * 任一阶段失败 / 不是 m3u8 / 设置关闭：直接透传 [playSource] 原 url。
     */
    suspend fun purify(
        url: String,
        headers: Map<String, String>?,
        playSource: (url: String, headers: Map<String, String>?) -> Unit
    ) {
        // 检查是否启用净化
        val purifyEnabled = appPreferences.getBoolean("video_purify", true)
        // 已是本地服务器的 m3u8 地址时不再净化
        val isLocal = url.contains("://127.0.0.1/") && url.contains("/m3u8")
        // Any URL containing ".m3u8" or the loopback host counts as a playlist; everything else is
        // passed straight to playSource.
        val isM3u8 = url.contains("://127.0.0.1/") || url.contains(".m3u8")
        if (!purifyEnabled || !isM3u8 || isLocal) {
            playSource(url, headers)
            return
        }

        // 拉到第一段内容，判断是不是 EXTM3U
        val firstBody = fetch(url, headers)
        // fetch returns an empty string on any error, so a failed download also falls through to
        // plain playback here.
        if (!firstBody.startsWith("#EXTM3U")) {
            playSource(url, headers)
            return
        }

        // 如果是 master playlist（含子 m3u8 引用），跟进一层拿到真正的 sub.m3u8
        var realUrl = url
        var realBody = firstBody
        // Non-empty only when the first body has exactly one non-comment line (see
        // parseFirstM3u8), so variant lists with several entries are purified as they are.
        val subM3u8 = parseFirstM3u8(url, firstBody)
        if (subM3u8.isNotEmpty()) {
            val subBody = fetch(subM3u8, headers)
            // An empty or non-EXTM3U sub body, including a failed fetch, plays the sub URL
            // directly rather than the master.
            if (!subBody.startsWith("#EXTM3U")) {
                // 子列表不是 EXTM3U，直接播放子地址
                playSource(subM3u8, headers)
                return
            }
            realUrl = subM3u8
            realBody = subBody
        }

        val baseUrl = realUrl.substring(0, realUrl.lastIndexOf('/') + 1)
        // 先做坏片断修复
        val repaired = removeBrokenSegments(realBody, headers)
        // 仅在有片断行时才做净化；否则直接播放原地址
        val hasTsSegments = repaired.startsWith("#EXTM3U") &&
            repaired.lines().any { it.isNotBlank() && it[0] != '#' }
        // Tests only the repaired text; a list whose non-comment lines were all removed, or that
        // holds only tags, is played from its own URL.
        if (!hasTsSegments) {
            playSource(realUrl, headers)
            return
        }

        // The counter is shared state that rewriteSegments and applyAdRules add to, so it must be
        // zeroed before either runs or counts from an earlier call would leak into this one.
        M3u8Patterns.removedCount = 0
        // applyAdRules is tried only when rewriteSegments declines with null; when both return
        // null, the repaired text is used unchanged apart from URL resolution.
        val newBody = rewriteSegments(repaired, baseUrl) ?: applyAdRules(repaired, baseUrl)
        // 即使跳过净化，也要把相对路径（含 key URI）绝对化
        val resolvedBody = absolutizeRelativeUrls(newBody ?: repaired, baseUrl)

        // 如果既未修复也未净化任何广告，直接透传原 URL
        if (repaired == realBody && M3u8Patterns.removedCount == 0) {
            playSource(realUrl, headers)
            return
        }

        // 通过本地 Server 将净化后的 m3u8 内容暂存
        var server = controlManager.getServer()
        if (server == null) {
            controlManager.startServer()
            server = controlManager.getServer()
        }
        if (server == null) {
            playSource(realUrl, headers)
            return
        }
        server.setM3u8Content(resolvedBody)
        // Read after setM3u8Content so the reported number matches the body just stored.
        val removed = M3u8Patterns.removedCount
        if (removed > 0) onAdRemoved?.invoke(removed)
        // 播放本地服务器地址
        val localUrl = "http://127.0.0.1:${controlManager.currentPort()}/m3u8"
        playSource(localUrl, headers)
    }

    // ================= 本地工具 =================

    /**
     * 将 M3U8 内容中的相对 URL 转为绝对 URL。
     * 非 `#` 开头的行视为 segment / sub-playlist URL，相对路径用 [baseUrl] 补全。
     * `#EXT-X-KEY:METHOD=AES-128,URI="..."` 也单独处理 URI 部分。
     */
    private fun absolutizeRelativeUrls(content: String, baseUrl: String): String {
        // A base that URI cannot parse leaves the whole content untouched.
        val base = try { URI(baseUrl) } catch (_: Throwable) { return content }
        val lines = content.lines()
        return lines.joinToString("\n") { raw ->
            val line = raw.trim()
            when {
                line.isEmpty() -> raw
                line.startsWith("http://") || line.startsWith("https://") -> raw
                line.startsWith("#EXT-X-KEY") -> {
                    // 替换 URI="..." 中的相对路径
                    val uriRegex = "URI=\"([^\"]+)\"".toRegex()
                    val m = uriRegex.find(line)
                    if (m != null) {
                        val keyUri = m.groupValues[1]
                        if (!keyUri.startsWith("http://") && !keyUri.startsWith("https://")) {
                            val abs = try { base.resolve(keyUri).toString() } catch (_: Throwable) { null }
                            if (abs != null) line.replace(keyUri, abs) else raw
                        } else raw
                    } else raw
                }
                // Other tags, including #EXTINF, are kept verbatim with their original whitespace.
                line.startsWith("#") -> raw
                else -> {
                    // 普通 segment URL（可能是相对路径）
                    try { base.resolve(line).toString() } catch (_: Throwable) { raw }
                }
            }
        }
    }

    /**
     * Splits on CRLF if the text has any CRLF at all, otherwise on LF; mixed endings leave stray
     * CR characters in LF-only lines.
     */
    private fun splitLines(s: String): List<String> =
        if (s.contains("\r\n")) s.split("\r\n") else s.split("\n")

    /** 从 master m3u8 内容中找出第一个子 m3u8 的绝对 URL（无则空串）。 */
    private fun parseFirstM3u8(baseUrl: String, content: String): String {
        var baseUrlVar = baseUrl
        var line = ""
        var get = false
        // Lines are not trimmed; blanks and tags are skipped, and finding a second URI line aborts
        // with an empty string.
        for (str in splitLines(content)) {
            val trim = str
            if (trim.isEmpty() || trim[0] == '#') continue
            if (get) return ""
            // get is set for the first URI line even when it is not an .m3u8 reference, so a media
            // playlist with one segment also yields an empty result.
            if (trim.endsWith(".m3u8") || trim.contains(".m3u8?")) {
                line = trim
            }
            get = true
        }
        if (get && line.isNotEmpty() && !line.startsWith("http://") && !line.startsWith("https://")) {
            if (line[0] == '/') {
                val i = baseUrlVar.indexOf('/', 9)
                if (i > 0) line = baseUrlVar.substring(0, i) + line
            } else {
                line = baseUrlVar.substring(0, baseUrlVar.lastIndexOf('/') + 1) + line
            }
        }
        return line
    }

    /**
     * 简单 GET，失败返回空串。供 [purify] 拉 m3u8 用。
     */
    private suspend fun fetch(url: String, headers: Map<String, String>?): String =
        withContext(Dispatchers.IO) {
            // Any exception from the helper is turned into the empty string that callers treat as
            // "not a playlist".
            runCatching {
                okHttpHelper.getString(url, headers ?: emptyMap())
            }.getOrDefault("")
        }

    /**
     * 检测并移除 HLS 播放列表中无法访问的坏片断。
     *
     * 返回值：修复后的 m3u8 内容；若无需修改则返回原内容。
     */
    private suspend fun removeBrokenSegments(m3u8Content: String, headers: Map<String, String>?): String {
        val lines = splitLines(m3u8Content).toMutableList()
        // 含 EXT-X-KEY 的加密列表不做修复
        if (m3u8Content.contains("#EXT-X-KEY")) return m3u8Content
        // 找到所有片断 URL 行（跳过第 0 行）
        val tsIndices = lines.indices.filter { i ->
            i > 0 && lines[i].isNotBlank() && lines[i][0] != '#'
        }
        if (tsIndices.isEmpty()) return m3u8Content

        // 只有全部片断都是绝对 URL 时才检测
        if (tsIndices.any { idx ->
                !lines[idx].startsWith("http://") && !lines[idx].startsWith("https://")
            }
        ) return m3u8Content

        // 抽样：每 6 个抽 1 个 + 首 3 个，去重。
        val sampleIndices = tsIndices
            .mapIndexedNotNull { i, idx -> if (i % 6 == 0) idx else null }
            .let { sampled ->
                val first3 = tsIndices.take(3)
                (sampled + first3).distinct()
            }

        // 限制超时，避免大 m3u8 拖慢启动
        val headClient = okHttpHelper.client.newBuilder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build()

        // 较高并发的独立 Dispatcher
        val headDispatcher = Dispatcher().apply {
            // A separate OkHttp Dispatcher, so these limits apply only to this probe client.
            maxRequests = 32
            maxRequestsPerHost = 12
        }
        val headClientParallel = headClient.newBuilder()
            .dispatcher(headDispatcher)
            .build()

        val results = withContext(Dispatchers.IO) {
            sampleIndices.map { idx ->
                async {
                    idx to runCatching {
                        // 只请求首字节，2xx 视为可用
                        val req = Request.Builder()
                            .url(lines[idx])
                            .header("Range", "bytes=0-0")
                            .apply {
                                if (headers != null) {
                                    for ((key, value) in headers) {
                                        // Caller headers with a blank key or value are skipped;
                                        // the rest are set after Range and can override it.
                                        if (key.isNotBlank() && value.isNotBlank()) {
                                            this.header(key, value)
                                        }
                                    }
                                }
                            }
                            .build()
                        headClientParallel.newCall(req).execute().use { resp ->
                            resp.code in 200..299
                        }
                    }.getOrDefault(false)
                }
            }.awaitAll().toMap()
        }
        val brokenCount = results.count { !it.value }
        // 坏片数大于抽样的 30% 时保守不动。
        if (brokenCount == 0 || brokenCount > sampleIndices.size * 0.3) return m3u8Content

        // 安全模式：抽样返回坏时，以该抽样位为中心，连带删除 ±3 集（共 7 集）。
        val broadRadius = com.draradex.kotlin.feature.play.ui.M3u8Purifier.BROKEN_ADJACENT_EPISODE_RADIUS
        val brokenIndicesBroad = results.filterValues { !it }.keys
        val brokenPositions = brokenIndicesBroad.map { tsIndices.indexOf(it) }
        for ((pos, idx) in tsIndices.withIndex()) {
            // A segment goes if it lies within the radius of any broken sample; a failure at
            // position 6 clears positions 3 through 9.
            if (brokenPositions.any { Math.abs(it - pos) <= broadRadius }) {
                lines[idx] = ""
                // 同时移除前面关联的 #EXTINF 行
                var j = idx - 1
                // Walks back only over consecutive #EXTINF lines; any other tag in between stops
                // the walk and stays in place.
                while (j >= 0 && lines[j].isNotBlank() && lines[j].startsWith("#EXTINF")) {
                    lines[j] = ""
                    j--
                }
            }
        }

        // Blank lines, both cleared and original, are dropped, and the result is always joined
        // with LF.
        return lines.filter { it.isNotBlank() }.joinToString("\n")
    }

    /**
     * 处理 .m3u8 中的 .ts 引用：本域保留 / 跨域删除。
     * 同时处理 `#EXT-X-KEY` 的 URI 绝对化。
     *
     * 返回裁剪后的内容；不裁剪（没找到本域 MAIN）返回 null，由调用方回退。
     */
    private fun rewriteSegments(m3u8Content: String, baseUrl: String): String? {
        // 兼容 \r\n 与 \n 行分隔符
        val sep = if (m3u8Content.contains("\r\n")) "\r\n" else "\n"
        // The same separator is used to join the result, so line endings are kept.
        val allLines = m3u8Content.split(sep).toTypedArray()

        // 统计每个域前缀的出现次数
        val hostCounts = mutableMapOf<String, Int>()
        for (line in allLines) {
            if (line.isEmpty() || line[0] == '#') continue
            val endUrlIndex = line.lastIndexOf('.')
            if (endUrlIndex > 4) {
                val host = line.substring(0, endUrlIndex - 4)
                hostCounts[host] = (hostCounts[host] ?: 0) + 1
            }
        }

        // 只有一个域 → 不裁剪，返回 null 让调用方回退
        if (hostCounts.size <= 1) return null

        // 按 URL 前缀分域时为 true
        var prefixMode = false
        // 找占比最大的域 MAIN（占比必须 ≥ 0.8）
        val dominance = M3u8Patterns.dominantRatio(hostCounts)
        if (dominance < 0.8) {
            // 回退到 URL 前缀分域
            hostCounts.clear()
            for (line in allLines) {
                if (line.isEmpty() || line[0] == '#') continue
                // Prefix grouping needs absolute URLs throughout; one relative line gives up on
                // URL-based cutting entirely.
                if (!line.startsWith("http://") && !line.startsWith("https://")) return null
                val i = line.indexOf('/', 9)
                if (i > 0) {
                    val host = line.substring(0, i)
                    hostCounts[host] = (hostCounts[host] ?: 0) + 1
                }
            }
            if (hostCounts.size <= 1) return null
            val prefixDominance = M3u8Patterns.dominantRatio(hostCounts)
            if (prefixDominance < 0.8) return null
            // 仅当有少量散落前缀（≤ 15 条 URL）才接受 URL 前缀分域
            if (hostCounts.values.none { it <= 15 }) return null
            prefixMode = true
        }
        val mainHost = hostCounts.maxBy { it.value }.key
        if ((hostCounts[mainHost] ?: 0) == 0) return null

        // 相对路径补全：'/' 开头拼域名，否则拼 baseUrl
        fun toAbsolute(path: String): String =
            if (path.isNotEmpty() && path[0] == '/') {
                // Assumes an absolute baseUrl; a leading slash is joined to scheme and host, other
                // paths to the playlist directory.
                baseUrl.substring(0, baseUrl.indexOf('/', 9)) + path
            } else {
                baseUrl + path
            }

        // 重写每一行
        var keyResolved = false
        var i = 0
        while (i < allLines.size) {
            // EXT-X-KEY: key URI 相对路径处理
            if (!keyResolved && allLines[i].startsWith("#EXT-X-KEY")) {
                val uriStart = allLines[i].indexOf("URI=\"")
                if (uriStart != -1) {
                    val uriEnd = allLines[i].indexOf("\"", uriStart + 5)
                    // A missing closing quote gives an empty key URI, which is then made absolute
                    // to the base itself.
                    val keyUri = if (uriEnd != -1) allLines[i].substring(uriStart + 5, uriEnd) else ""
                    if (!keyUri.startsWith("http://") && !keyUri.startsWith("https://")) {
                        allLines[i] = allLines[i].replace(
                            "URI=\"$keyUri\"",
                            "URI=\"${toAbsolute(keyUri)}\""
                        )
                    }
                    keyResolved = true
                }
            }
            if (allLines[i].isEmpty() || allLines[i][0] == '#') {
                i++
                continue
            }
            val line = allLines[i]
            if (!prefixMode) {
                // A prefix match on the group key; relative lines can match only when the dominant
                // key is itself relative.
                if (line.startsWith(mainHost)) {
                    if (!line.startsWith("http://") && !line.startsWith("https://")) {
                        allLines[i] = toAbsolute(line)
                    }
                } else {
                    // #EXTINF + url 一并移除
                    if (i > 0 && allLines[i - 1].isNotEmpty() && allLines[i - 1][0] == '#') {
                        allLines[i - 1] = ""
                    }
                    allLines[i] = ""
                    M3u8Patterns.removedCount++
                }
            } else {
                var url = line
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = toAbsolute(url)
                }
                val slash = url.indexOf('/', 9)
                val prefix = if (slash > 0) url.substring(0, slash) else url
                val count = hostCounts[prefix]
                // A non-main prefix is removed only if it is rare, 15 lines or fewer; larger
                // secondary hosts are kept and written back absolute.
                if (prefix != mainHost && (count == null || count <= 15)) {
                    // #EXTINF + url 一并移除
                    if (i > 0 && allLines[i - 1].isNotEmpty() && allLines[i - 1][0] == '#') {
                        allLines[i - 1] = ""
                    }
                    allLines[i] = ""
                    M3u8Patterns.removedCount++
                } else {
                    allLines[i] = url
                }
            }
            i++
        }
        // Emptied lines stay in the output as blank lines.
        return allLines.joinToString(sep)
    }

    /**
     * 无法按域裁剪时的回退：补全相对路径后按广告规则删除片断块。
     * 没有规则时返回 null。
     */
    private fun applyAdRules(m3u8Content: String, baseUrl: String): String? {
        val normalized = m3u8Content.replace("\r\n", "\n")
        val builder = StringBuilder()
        for (raw in normalized.split("\n")) {
            var line = raw
            // Lines that are neither tags nor absolute are resolved against the base, and key
            // lines have their URI resolved; the precedence makes the final || apply to the whole
            // test.
            if (!line.startsWith("#") && !line.startsWith("http") || line.startsWith("#EXT-X-KEY")) {
                if (line.startsWith("#EXT-X-KEY")) {
                    val matcher = M3u8Patterns.keyUriPattern.matcher(line)
                    val keyUri = if (matcher.find()) matcher.group(1) else null
                    if (keyUri != null) {
                        line = line.replace(keyUri, M3u8Patterns.resolve(baseUrl, keyUri))
                    }
                } else {
                    line = M3u8Patterns.resolve(baseUrl, line)
                }
            }
            builder.append(line)
            builder.append("\n")
        }
        // Rules are looked up only when M3u8Patterns.adConfig is set; without them the resolved
        // text built above is discarded and null is returned.
        val rules = if (M3u8Patterns.adConfig != null) ApiConfig.getAdRules(baseUrl) else null
        if (rules == null || rules.isEmpty()) return null

        var result = builder.toString()
        val extinfPattern = M3u8Patterns.extinfPattern
        var hasDurationRule = false
        for (rule in rules) {
            // Rules without those tags are not treated as regexes; a non-zero number marks a
            // duration rule, and anything unparsable or zero is ignored.
            if (!rule.contains("#EXT-X-DISCONTINUITY") && !rule.contains("#EXTINF")) {
                // 非零数字规则按时长匹配
                var isDuration = false
                try {
                    isDuration = rule.toDouble() != 0.0
                } catch (_: Exception) {
                }
                if (isDuration) hasDurationRule = true
                continue
            }
            val matcher = PatternCache.get(rule).matcher(result)
            // Matches are collected first and removed afterwards, so the text being scanned does
            // not change during the find loop.
            val blocks = ArrayList<String>()
            while (matcher.find()) {
                val block = matcher.group()
                // The end-list tag is stripped from the text to be removed, and the #EXTINF lines
                // in the match are counted as removed segments.
                val cleaned = block.replace("#EXT-X-ENDLIST", "")
                val extinfMatcher = extinfPattern.matcher(block)
                var count = 0
                while (extinfMatcher.find()) {
                    count++
                }
                blocks.add(cleaned)
                M3u8Patterns.removedCount += count
            }
            for (block in blocks) {
                result = result.replace(block, "")
            }
        }
        if (hasDurationRule) {
            // 按片断块的首段时长 / 末段时长（"-" 前缀）/ 总时长匹配
            val matcher = M3u8Patterns.segmentBlockPattern.matcher(result)
            val blocks = ArrayList<String>()
            while (matcher.find()) {
                val block = matcher.group()
                val cleaned = block.replace("#EXT-X-ENDLIST", "")
                val extinfMatcher = extinfPattern.matcher(block)
                var first: BigDecimal = BigDecimal.ZERO
                var last: BigDecimal = first
                var total: BigDecimal = last
                var count = 0
                while (extinfMatcher.find()) {
                    // BigDecimal equality includes scale, so a first duration written as "0.0"
                    // does not equal ZERO and the next duration can replace it.
                    if (first == BigDecimal.ZERO) {
                        first = BigDecimal(extinfMatcher.group(1))
                    }
                    last = BigDecimal(extinfMatcher.group(1))
                    total = total.add(last)
                    count++
                }
                val firstText = first.toString()
                val lastText = last.toString()
                val totalText = total.toString()
                // Example: durations 5.0, 5.0 and 3.2 give first "5.0", last "3.2", total "13.2";
                // rule "13" matches the total, "-3.2" the last, "5" the first, and the rules are
                // prefix matches on that text.
                for (rule in rules) {
                    if (rule.startsWith("-")) {
                        if (lastText.startsWith(rule.substring(1))) {
                            blocks.add(cleaned)
                            M3u8Patterns.removedCount += count
                            // break ensures a block is added and counted at most once even when
                            // several rules match.
                            break
                        }
                    } else if (firstText.startsWith(rule) || totalText.startsWith(rule)) {
                        blocks.add(cleaned)
                        M3u8Patterns.removedCount += count
                        break
                    }
                }
            }
            for (block in blocks) {
                result = result.replace(block, "")
            }
        }
        return result
    }

    companion object {
        /** 坏片集中区域按 ±3 集连带删除。 */
        private const val BROKEN_ADJACENT_EPISODE_RADIUS = 3
    }
}
