/*
 * Resolves a playable address for an episode through the parsers listed in the config. JSON
 * parsers are fetched over HTTP and their reply gives the address; WebView parsers are loaded in a
 * hidden WebView that VideoSniffWebViewClient watches for a media request. parseBean runs the
 * chosen parser for the first result and launches every other valid parser in the background,
 * whose successes flow into an unbounded channel returned as backups; type 4 races all parsers
 * instead. Background batches live in a SupervisorJob scope on the IO dispatcher, sniffJob holds
 * the current batch and is cancelled at the start of each parseBean call, and WebView work is
 * switched to the main thread.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import com.github.ralmelia.Proxy
import com.draradex.kotlin.core.common.bean.ParseBean
import com.draradex.kotlin.core.common.util.DefaultConfig
import com.draradex.kotlin.core.spider.ApiConfig
import com.draradex.kotlin.debug.R
import java.net.URLEncoder
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import java.io.File

class ParseRepository(
    internal val context: Context,
    internal val apiConfig: ApiConfig,
    internal val fetcher: OkHttpHelper
) : VideoParseService {

    /**
     * A SupervisorJob keeps one failing parser coroutine from cancelling its siblings or the whole
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Only one background batch is tracked; parseBean cancels it before starting a new one.
     */
    private var sniffJob: Job? = null

    // ==================== 构建 Header ====================

    internal fun buildHeaders(
        parseHeaders: Map<String, String>?,
        playUrl: String,
        referer: String
    ): HashMap<String, String> {
        // Only User-Agent, Referer and Origin with non-blank values are copied from the parser
        // headers; names are matched ignoring case but stored with their original spelling.
        val headers = HashMap<String, String>()
        parseHeaders?.forEach { (key, value) ->
            if ((key.equals("user-agent", true) || key.equals("referer", true) || key.equals("origin", true)) && !value.isBlank()) {
                headers[key] = value
            }
        }
        // Cookies the sniffed page left in the WebView cookie store for the play address are
        // passed on, so the player can reuse that session.
        val cookieStr = CookieManager.getInstance().getCookie(playUrl)
        if (!cookieStr.isNullOrEmpty()) {
            headers["Cookie"] = cookieStr
        }
        // The check ignores case because copied keys keep their original case; the fallback
        // Referer is added only when none came through.
        val hasReferer = headers.keys.any { it.equals("referer", true) }
        if (!hasReferer) {
            headers["Referer"] = referer
        }
        return headers
    }

    /**
     * Referer and Origin values are tried first, in the HashMap's iteration order, and the first
     * one with a match in valuesByHost wins; the referer argument is the last resort.
     */
    internal fun pickHeaderByHost(headersMap: HashMap<String, String>, referer: String, valuesByHost: Map<String, String>): String? {
        for ((key, value) in headersMap) {
            if (key.equals("referer", true) || key.equals("origin", true)) {
                val matched = findHeaderValue(value, valuesByHost)
                if (matched != null) return matched
            }
        }
        return findHeaderValue(referer, valuesByHost)
    }

    /**
     * Addresses that wrap another address (url=http) or point at a page (.html) are never treated
     * as audio, even when their path ends in an audio extension.
     */
    internal fun isAudioUrl(url: String): Boolean {
        val lower = url.lowercase()
        if (lower.contains("url=http") || lower.contains(".html")) return false
        val path = try { Uri.parse(url).path?.lowercase() } catch (_: Throwable) { null }
        if (path != null) {
            if (path.endsWith(".mp3") || path.endsWith(".aac") || path.endsWith(".m4a") || path.endsWith(".wav") ||
                path.endsWith(".ogg") || path.endsWith(".opus") || path.endsWith(".flac") || path.endsWith(".amr")
            ) return true
        }
        return false
    }

    // ==================== 普通解析 ====================

    private suspend fun parseOnce(parse: ParseBean, url: String): ParseResult? {
        // Every failure yields null so callers that race parsers can simply skip it;
        // CancellationException is rethrown so cancelling the batch really stops the call.
        return try {
                val target = parse.url + encodeUrl(url)
                val headerMap = parseHeaderMap(parse.ext)
                val responseStr = fetcher.fetch(target, headerMap)
                if (responseStr.isEmpty()) return null
                val result = parseResponse(responseStr, url)
                if (result.error != null) return null
                // When the reply says the address still needs sniffing, that address is loaded in
                // a WebView to find the actual media request.
                if (result.needsSniff) {
                    sniffPlayUrl(result.url, result.headers)
                } else {
                    ParseResult(result.url, result.headers)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            }
    }

    /**
     * Unlike parseOnce, failures come back as a ParseResult carrying a readable error, since this
     * is the parser the user picked.
     */
    private suspend fun parseSite(parse: ParseBean, url: String): ParseResult {
        val target = parse.url
        if (target.isEmpty()) return ParseResult("", null, context.getString(R.string.play_err_parser_no_url))
        val fullUrl = target + encodeUrl(url)
        val headerMap = parseHeaderMap(parse.ext)
        return try {
                val responseStr = fetcher.fetch(fullUrl, headerMap)
                val result = parseResponse(responseStr, url)
                if (result.error != null) return ParseResult("", null, result.error)
                if (result.needsSniff) sniffPlayUrl(result.url, result.headers) else ParseResult(result.url, result.headers)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                ParseResult("", null, context.getString(R.string.play_err_parse_no_response))
            }
    }

    /**
     * The parser page, with the episode address appended, is loaded on the main thread; the
     * parser's headers serve both as load headers and as the defaults handed to the sniffing
     * client.
     */
    private suspend fun sniffUrl(parse: ParseBean, url: String): ParseResult {
        val target = parse.url + encodeUrl(url)
        val headerMap = parseHeaderMap(parse.ext)
        val result = withContext(Dispatchers.Main) {
            sniffWithWebView(target, headerMap, headerMap)
        } ?: return ParseResult("", null, context.getString(R.string.play_err_sniff_timeout))
        return ParseResult(result.first, result.second, null, result.third)
    }

    // ==================== JSON 解析工具 ====================

    private fun putHeadersFromJson(headers: HashMap<String, String>, value: Any?) {
        // Accepts a JSONObject or a JSON string; any other type or malformed text is ignored, and
        // keys already present are overwritten.
        if (value == null || value == JSONObject.NULL) return
        try {
            val obj = when (value) {
                is JSONObject -> value
                is String -> {
                    val trimmed = value.trim().toString()
                    if (trimmed.isEmpty()) null else JSONObject(trimmed)
                }
                else -> null
            } ?: return
            for (key in obj.keys()) {
                if (key.isNotEmpty()) {
                    headers[key] = obj.optString(key, "")
                }
            }
        } catch (_: Throwable) {
        }
    }

    // ==================== 通用 ====================

    private fun parseHeaderMap(ext: String): Map<String, String> {
        // JSON without a "header" object yields an empty map and does not fall through to the
        // key=value form.
        if (ext.isEmpty()) return emptyMap()
        try {
            val json = JSONObject(ext)
            val jo = json.optJSONObject("header") ?: return emptyMap()
            val map = HashMap<String, String>()
            for (key in jo.keys()) {
                map[key] = jo.optString(key)
            }
            return map
        } catch (_: Throwable) {
        }
        // 非 JSON 时按 key=value&key=value 解析
        val map = HashMap<String, String>()
        val entries = ext.split("&")
        for (entry in entries) {
            val eq = entry.indexOf("=")
            if (eq > 0) {
                val key = entry.substring(0, eq).trim().toString()
                val v = entry.substring(eq + 1).trim().toString()
                map[key] = v
            }
        }
        return map
    }

    /**
     * Entries with an empty address or the "SuperParse" placeholder are dropped; type 0 marks
     * WebView parsers and every other type goes to the first list.
     */
    private fun splitParseBeans(): Pair<List<ParseBean>, List<ParseBean>> {
        val allBeans = apiConfig.parseBeanList
        val validBeans = allBeans.filter { it.url.isNotEmpty() && it.url != "SuperParse" }
        val nonWeb = validBeans.filter { it.type != 0 }
        val web = validBeans.filter { it.type == 0 }
        return nonWeb to web
    }

    suspend fun runSniff(url: String): Any? {
        return withContext(Dispatchers.IO) { sniffPlayUrl(url, null) }
    }

    /**
     * Form encoding is used, so spaces become "+"; an empty address is returned untouched.
     */
    private fun encodeUrl(url: String): String {
        return try {
            if (url.isEmpty()) url else URLEncoder.encode(url, "UTF-8")
        } catch (_: Throwable) {
            url
        }
    }

    private fun extractHost(url: String): String? {
        if (url.isEmpty()) return null
        val trimmed = url.trim().toString()
        val schemeEnd = trimmed.indexOf("://")
        val start = if (schemeEnd == -1) 0 else schemeEnd + 3
        val end = trimmed.indexOf('/', start)
        return if (end == -1) {
            if (start < trimmed.length) trimmed.substring(start) else null
        } else {
            if (start < end) trimmed.substring(start, end) else null
        }
    }

    /**
     * A key matches when it equals the address ignoring case, is a case-sensitive prefix of it, or
     * has the same host ignoring case; the first match in iteration order wins.
     */
    private fun findHeaderValue(url: String, headersMap: Map<String, String>): String? {
        if (url.isEmpty() || headersMap.isEmpty()) return null
        val host = extractHost(url)
        for ((key, value) in headersMap) {
            if (key.isEmpty()) continue
            if (url.equals(key, ignoreCase = true) || url.startsWith(key)) return value
            val keyHost = extractHost(key)
            if (keyHost != null && host != null && keyHost.equals(host, ignoreCase = true)) return value
        }
        return null
    }

    /**
     * Top-level header objects are copied before those of data, so data's values override; the
     * user-agent and referer fields likewise prefer data over the top level.
     */
    private fun buildPlayHeaders(respJson: JSONObject, data: JSONObject): HashMap<String, String>? {
        val headers = HashMap<String, String>()
        putHeadersFromJson(headers, respJson.opt("header"))
        putHeadersFromJson(headers, respJson.opt("headers"))
        // When the reply has no data object, data is the reply itself, and copying it again would
        // add nothing.
        if (data !== respJson) {
            putHeadersFromJson(headers, data.opt("header"))
            putHeadersFromJson(headers, data.opt("headers"))
        }
        val ua = data.optString("user-agent", respJson.optString("user-agent", "")).trim().toString()
        if (ua.isNotEmpty()) headers["User-Agent"] = ua
        val referer = data.optString("referer", respJson.optString("referer", "")).trim().toString()
        if (referer.isNotEmpty()) headers["Referer"] = referer
        // Null instead of an empty map means the reply carried no headers at all.
        return headers.ifEmpty { null }
    }

    /**
     * Parsers are tried one after another with id as the episode address, and the first non-null
     * result ends the loop.
     */
    suspend fun runWebParse(flag: String?, id: String?, type: String?, parses: List<ParseBean>): Any? {
        return withContext(Dispatchers.IO) {
            for (parse in parses) {
                val result = parseOnce(parse, id ?: "")
                if (result != null) return@withContext result
            }
            null
        }
    }

    /**
     * Fields are read from the "data" object when present, else from the top level, each field
     * falling back to the top-level value.
     */
    private fun parseResponse(responseStr: String, originalUrl: String): SiteResult {
        if (responseStr.isEmpty()) return SiteResult("", context.getString(R.string.play_err_parse_site_no_response), false, null)
        try {
            val json = JSONObject(responseStr)
            val data = json.optJSONObject("data") ?: json
            val rawUrl = data.optString("url", json.optString("url", ""))
            if (rawUrl.isEmpty()) return SiteResult("", context.getString(R.string.play_err_missing_play_addr), false, null)
            var addr = if (rawUrl.startsWith("//")) "http:$rawUrl" else rawUrl
            var isVideo = false
            if (addr.startsWith("video://")) { addr = addr.substring(8); isVideo = true }
            if (addr.startsWith("proxy://")) addr = Proxy.getUrl(true) + "?" + addr.removePrefix("proxy://")
            // Only addresses starting with "http" or "data:application" survive this point.
            if (!addr.startsWith("http") && !addr.startsWith("data:application")) return SiteResult("", context.getString(R.string.play_err_invalid_play_addr), false, null)
            val needSniff = isVideo || (data.optInt("parse", json.optInt("parse", 0)) == 1)
            // A parser that just echoes the input address, without asking for a sniff and without
            // a recognised video format, is treated as having found nothing.
            if (addr == originalUrl && !needSniff && !DefaultConfig.isVideoFormat(addr)) return SiteResult("", context.getString(R.string.play_err_no_addr_parsed), false, null)
            val playHeaders = buildPlayHeaders(json, data)
            return SiteResult(addr, null, needSniff, playHeaders)
        } catch (_: Throwable) {
            return SiteResult("", context.getString(R.string.play_err_server_error), false, null)
        }
    }

    // ==================== parseAll ====================

    private suspend fun parseAll(flag: String, webUrl: String): Pair<ParseResult?, Channel<ParseResult>> {
        // JSON parsers run through parseOnce and WebView parsers through sniffUrl, all at once;
        // the first success is returned and the channel carries later ones.
        val (jxList, superParsesList) = splitParseBeans()
        if (jxList.isEmpty() && superParsesList.isEmpty()) {
            // A closed channel is returned with the error so callers can drain it without waiting.
            return ParseResult("", null, context.getString(R.string.play_err_no_parse_site)) to Channel<ParseResult>().also { it.close() }
        }
        val superParse = superParsesList.mapNotNull { p ->
            p.name?.let { p.url to it }
        }.toMap()
        // An unlimited buffer keeps send from ever suspending the producers.
        val channel = Channel<ParseResult>(Channel.UNLIMITED)
        // 所有解析并发执行，成功的结果依次送入 channel
        sniffJob = scope.launch {
                val jobs = jxList.map { parse ->
                    launch { parseOnce(parse, webUrl)?.let { channel.send(it) } }
                } + superParsesList.map { parse ->
                    launch {
                        val result = sniffUrl(parse, webUrl)
                        if (result.error == null) channel.send(result)
                    }
                }
                // The channel closes only after every parser has finished, which ends any receive
                // loop over the backups.
                jobs.joinAll()
                channel.close()
            }
        // Waits at most 15 seconds for the first success; receiveCatching gives null when the
        // channel closes without one.
        val first = withTimeoutOrNull(15_000) {
            channel.receiveCatching().getOrNull()
        }
        if (first == null) {
            return ParseResult("", null, context.getString(R.string.play_err_all_parse_failed)) to Channel<ParseResult>().also { it.close() }
        }
        return first to channel
    }

    // ==================== parseBean（统一入口） ====================

    private suspend fun parseBean(parse: ParseBean, webUrl: String, flag: String): Pair<ParseResult?, Channel<ParseResult>> {
        // Cancelling the previous batch keeps results for an earlier episode from reaching the new
        // backup channel.
        sniffJob?.cancel(); sniffJob = null
        // Type 4 races every parser instead of favouring one.
        if (parse.type == 4) {
            return parseAll(flag, webUrl)
        }
        val channel = Channel<ParseResult>(Channel.UNLIMITED)
        val allBeans = apiConfig.parseBeanList
        // The chosen parser is excluded by equality, so it is not run twice.
        val validBeans = allBeans.filter {
            it != parse && it.url.isNotEmpty() && it.url != "SuperParse"
        }
        // 其余解析在后台继续执行，结果送入 channel
        sniffJob = scope.launch {
                validBeans.map { bean ->
                    launch {
                        // WebView parsers are sniffed and their errors dropped; other types go
                        // through parseOnce, whose null is dropped.
                        val result = if (bean.type == 0) sniffUrl(bean, webUrl).takeIf { it.error == null } else parseOnce(bean, webUrl)
                        if (result != null) channel.send(result)
                    }
                }.joinAll()
                channel.close()
            }
        // The chosen parser runs in the caller's coroutine and its result is returned even when it
        // is an error, while the backups keep running.
        val first = withContext(Dispatchers.IO) {
            if (parse.type == 0) sniffUrl(parse, webUrl) else parseSite(parse, webUrl)
        }
        return first to channel
    }

    // ==================== sniffPlayUrl ====================

    private suspend fun sniffPlayUrl(url: String, headers: Map<String, String>?): ParseResult {
        // Same as sniffUrl, but the address itself is loaded with the headers the parser reply
        // supplied.
        val result = withContext(Dispatchers.Main) {
            sniffWithWebView(url, headers ?: emptyMap(), headers ?: emptyMap())
        } ?: return ParseResult("", null, context.getString(R.string.play_err_sniff_timeout))
        return ParseResult(result.first, result.second, null, result.third)
    }

    // ==================== sniffWithWebView ====================

    private suspend fun sniffWithWebView(
        url: String,
        headers: Map<String, String>,
        userDefaultHeaders: Map<String, String>
    ): Triple<String, Map<String, String>, String>? {
        // Suspends until VideoSniffWebViewClient, which receives the continuation, the timer and
        // the WebView reference, resumes with the address, its headers and a third string; the
        // timeout or a construction failure resumes with null instead.
        return suspendCancellableCoroutine { cont ->
            val handler = Handler(Looper.getMainLooper())
            // The reference is shared with the client, the timer and the cancellation handler so
            // whichever ends first can destroy the WebView and clear it.
            val webViewRef = Ref.ObjectRef<WebView?>()
            // 超时：销毁 WebView 并返回 null
            val timeout = Runnable {
                webViewRef.element?.let { try { it.stopLoading(); it.destroy() } catch (_: Throwable) {} }
                webViewRef.element = null
                // The isActive check ensures the continuation is resumed only once, whoever gets
                // there first.
                if (cont.isActive) cont.resume(null)
            }
            try {
                val wv = WebView(context)
                wv.settings.javaScriptEnabled = true
                wv.settings.domStorageEnabled = true
                wv.settings.mediaPlaybackRequiresUserGesture = false
                // The User-Agent header is applied through the settings, with a fixed default
                // string when none was given.
                wv.settings.userAgentString = headers["User-Agent"] ?: "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
                // Zero is MIXED_CONTENT_ALWAYS_ALLOW, so https parser pages can still load http
                // media.
                wv.settings.mixedContentMode = 0
                wv.settings.blockNetworkImage = true
                wv.webViewClient = VideoSniffWebViewClient(this@ParseRepository, url, handler, timeout, webViewRef, userDefaultHeaders, cont)
                // User-Agent is removed from the load headers because the settings already carry
                // it.
                val loadHeaders = headers.filterKeys { !it.equals("User-Agent", true) }
                if (loadHeaders.isNotEmpty()) wv.loadUrl(url, loadHeaders) else wv.loadUrl(url)
                webViewRef.element = wv
                // The 15-second timer is started only after loading has begun.
                handler.postDelayed(timeout, 15_000)
                // On cancellation the timer is removed and the WebView stopped, destroyed and
                // cleared, so it does not outlive the caller.
                cont.invokeOnCancellation { handler.removeCallbacks(timeout); if (webViewRef.element != null) { try { webViewRef.element!!.stopLoading(); webViewRef.element!!.destroy() } catch (_: Throwable) {}; webViewRef.element = null } }
            } catch (_: Throwable) { handler.removeCallbacks(timeout); if (cont.isActive) cont.resume(null) }
        }
    }

    suspend fun fetchSniffResults(): Any? {
        return withContext(Dispatchers.IO) { splitParseBeans() }
    }


    // ==================== VideoParseService ====================

    @Volatile
    override var protocolJob: Job? = null

    /**
     * The job runs in the repository scope, not the caller's, and is stored in protocolJob so it
     * can be cancelled from elsewhere.
     */
    override suspend fun resolveProtocol(url: String, sourceKey: String): ProtocolResult? {
        // Kept as protocolJob so stopping playback can cancel a waiting download task.
        val job = scope.async { EpisodeUrlResolver(url, this@ParseRepository, sourceKey).invoke() as ProtocolResult? }
        protocolJob = job
        return try {
            job.await()
        } finally {
            // protocolJob is cleared only if it still holds this job, so a newer call's job is not
            // wiped.
            if (protocolJob === job) protocolJob = null
        }
    }

    override suspend fun parseVod(sourceKey: String, flag: String, id: String, vipFlags: List<String>): String =
        PlayerContentCoroutine(this, sourceKey, flag, id, vipFlags).run()

    override suspend fun isParseFlag(flag: String): Boolean = hasFlag(flag)

    override suspend fun loadDefaultParse(): ParseBean? = DefaultParseCoroutine(this).run() as ParseBean?

    override suspend fun parse(parseBean: ParseBean, url: String, flag: String): ParseOutcome {
        // The first result comes with a channel of backup results that may still be filling.
        val (first, backups) = parseBean(parseBean, url, flag)
        return ParseOutcome(first, backups)
    }

    override suspend fun readDanmu(url: String): String? = withContext(Dispatchers.IO) {
        when {
            url.isEmpty() -> null
            url.startsWith("http://") || url.startsWith("https://") -> fetcher.fetch(url, emptyMap()).ifEmpty { null }
            else -> {
                val file = File(url.removePrefix("file://"))
                if (file.isFile) file.readText() else null
            }
        }
    }

    // ==================== 站点 / 解析器配置 ====================

    /** Site calls go through the config: playerContent of a site and its default parser. */
    internal val spider = SiteCalls()

    /** The play flags (lines) whose episodes need a parser. */
    internal val parser = ParseFlags()

    /** The sites of the config, by key. */
    internal val sourceStore: ApiConfig
        get() = apiConfig

    internal inner class SiteCalls {
        /** The parser flagged default in the config, else the first one; null without parsers. */
        val defaultParse: ParseBean?
            get() {
                // A missing parser list yields null, like an empty one.
                val beans = apiConfig.parseBeanList ?: return null
                return beans.firstOrNull { it.isDefault } ?: beans.firstOrNull()
            }

        /**
         * A null reply from the config becomes an empty string.
         */
        fun playerContent(sourceKey: String, flag: String, id: String, vipFlags: List<String>): String =
            apiConfig.playerContent(sourceKey, flag, id, vipFlags) ?: ""
    }

    internal inner class ParseFlags {
        /**
         * A missing flag list counts as no match.
         */
        fun containsFlag(flag: String): Boolean = apiConfig.vipParseFlags?.contains(flag) == true
    }

    // ==================== 按解析器类型 ====================

    /** A WebView parser: its page is loaded and the first video request is taken. */
    internal suspend fun parseType0(parse: ParseBean, url: String): ParseResult = sniffUrl(parse, url)

    /** A JSON parser: the site's reply gives the address. */
    internal suspend fun parseType1(parse: ParseBean, url: String): ParseResult = parseSite(parse, url)

    /** One parser, null when it gives nothing. */
    internal suspend fun parseUrl(parse: ParseBean, url: String): ParseResult? = parseOnce(parse, url)

    /** The SuperParse parsers: (JSON parsers, WebView parsers). */
    internal fun readHeaders(): Pair<List<ParseBean>, List<ParseBean>> = splitParseBeans()

    /**
     * SuperParse: every JSON parser runs at once while the local proxy's SuperParse page
     * ([proxyPath]) is sniffed; the first address found wins.
     */
    internal suspend fun parseSuperLambda(
        webParses: List<ParseBean>,
        repository: ParseRepository,
        jsonParses: List<ParseBean>,
        url: String,
        proxyPath: String,
    ): ParseResult = coroutineScope {
        // Inside coroutineScope the launched parsers are children of this call, so it cannot
        // return while any of them runs.
        val results = Channel<ParseResult>(Channel.UNLIMITED)
        val jobs = jsonParses.map { p -> launch { repository.parseOnce(p, url)?.let { results.send(it) } } } +
            (if (webParses.isEmpty()) emptyList() else listOf(launch {
                val sniffed = repository.sniffPlayUrl(proxyPath, null)
                if (sniffed.error == null) results.send(sniffed)
            }))
        // Closing after all jobs finish lets the receive return null at once when every parser
        // fails, instead of waiting for the timeout.
        val closer = launch { jobs.joinAll(); results.close() }
        val first = withTimeoutOrNull(15_000) { results.receiveCatching().getOrNull() }
        // The remaining parsers are cancelled after the first result, because coroutineScope would
        // otherwise wait for all of them.
        jobs.forEach { it.cancel() }
        closer.cancel()
        first ?: ParseResult("", null, context.getString(R.string.play_err_all_parse_failed))
    }

    companion object {
        /**
         * Matched against the end of the path only, after query and fragment are cut off.
         */
        private val BLOCKED_EXTENSIONS = listOf(
            ".png", ".jpg", ".jpeg", ".gif", ".webp", ".ico", ".bmp", ".css", ".woff", ".woff2", ".ttf", ".otf", ".svg"
        )
        private val BLOCKED_HOSTS = listOf(
            "google-analytics.com", "googletagmanager.com", "doubleclick.net", "googlesyndication.com",
            "hm.baidu.com", "cnzz.com", "umeng.com"
        )

        /** Headers for a sniffed request (see the member buildHeaders). */
        @JvmStatic
        fun buildHeaders(repository: ParseRepository, requestHeaders: Map<String, String>?, playUrl: String, referer: String): HashMap<String, String> =
            repository.buildHeaders(requestHeaders, playUrl, referer)

        /**
         * Requests a sniffing page need not load: images, styles, fonts and analytics hosts.
         * They are answered with an empty body.
         */
        @JvmStatic
        fun isBlocked(repository: ParseRepository, url: String): Boolean {
            val lower = url.lowercase()
            val path = lower.substringBefore('?').substringBefore('#')
            if (BLOCKED_EXTENSIONS.any { path.endsWith(it) }) return true
            // The port is removed and a host matches a listed one exactly or as a subdomain, so
            // "sub." plus a listed host is also blocked.
            val host = extractKey(lower)?.substringBefore(':') ?: return false
            return BLOCKED_HOSTS.any { host == it || host.endsWith(".$it") }
        }

        /** The host (with port) of [url], used to report one video per host; null without one. */
        @JvmStatic
        fun extractKey(url: String): String? {
            val schemeEnd = url.indexOf("://")
            if (schemeEnd < 0) return null
            val start = schemeEnd + 3
            val end = url.indexOfAny(charArrayOf('/', '?', '#'), start).let { if (it < 0) url.length else it }
            val authority = url.substring(start, end).substringAfterLast('@')
            return authority.ifEmpty { null }
        }
    }

}
