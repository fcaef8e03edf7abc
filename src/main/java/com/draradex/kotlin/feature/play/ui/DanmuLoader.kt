/*
 * Loads danmaku (bullet comments) from a file URL, an HTTP URL, a custom fetcher, or inline or
 * Base64 text. It turns them into DanmakuItem pairs of a comma-separated parameter string and
 * text, then hands them to a DanmakuFlameMaster view through DanmakuXmlParser. loadInto drives the
 * flow: it fetches outside the lock, then under loadMutex parses, releases the old view and
 * prepares the new one. Once the view reports prepared, images found in the text download on a
 * small thread pool and are swapped into their ImageSpans on the main thread. FancyCacheStuffer
 * measures and draws each danmaku, and the image cache, failed-URL set and mutex are object-wide
 * state shared by every load.
 */
package com.draradex.kotlin.feature.play.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ImageSpan
import android.util.Base64
import android.util.LruCache

import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.core.common.bean.Danmu

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.model.AlphaValue
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.Duration
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.danmaku.util.DanmakuUtils

import org.json.JSONArray
import org.json.JSONObject

import unnamed.PreferenceStore

/**
 * 弹幕加载器。
 *
 * 负责从远端拉取弹幕 XML/JSON，解析为自建 [DanmakuItem] 列表，
 * 注入 DanmakuFlameMaster [DrawHandler]。
 */
object DanmuLoader {

    private const val TAG = "DanmuLoader"
    /**
     * Both downloaders, fetchRemoteContent and downloadBytes, use these limits; HttpURLConnection
     * applies them per connect and per read, not to a whole transfer.
     */
    private const val CONNECT_TIMEOUT_MS = 8_000
    private const val READ_TIMEOUT_MS = 8_000
    /**
     * Bounds redirect hops in fetchRemoteContent only; downloadBytes uses its own literal 5.
     */
    private const val MAX_REDIRECTS = 5
    /**
     * Sent as User-Agent on every HTTP request made here, for danmaku content and images alike.
     */
    private const val UA = "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36"
    /**
     * 74 random-colour choices for danmaku: hues spread evenly round the wheel, vivid and bright.
     */
    private val colorPalette: Array<String> = Array(74) { i ->
        String.format("#%06X", Color.HSVToColor(floatArrayOf(i * 360f / 74f, 0.7f, 1f)) and 0xFFFFFF)
    }
    /**
     * Holds decoded image and emote bitmaps keyed by URL, sized by Bitmap.byteCount against an 8
     * MiB budget; sizeOf reports at least 1 so even a zero-byte bitmap counts toward eviction.
     */
    private val imageCache = object : LruCache<String, Bitmap>((8 * 1024 * 1024)) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount.coerceAtLeast(1)
    }
    /**
     * Each load submits one task that downloads its images one after another, so images from two
     * loads can be fetched in parallel.
     */
    private val imageExecutor = Executors.newFixedThreadPool(2)
    /**
     * URLs whose download threw or whose bytes did not decode; loadImageBitmap skips them from
     * then on, since nothing here removes entries.
     */
    private val failedImages = ConcurrentHashMap.newKeySet<String>()
    /**
     * Used by the image worker to post span and invalidate updates back to the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 弹幕加载互斥锁：确保"释放旧的 → 准备新的"的过程互斥。
     */
    private val loadMutex = Mutex()

    /**
     * 加载弹幕到指定的 [IDanmakuView]。
     *
     * 在 IO 线程拉取并解析数据，然后设置回调并准备绘制。
     *
     * @param danmu 弹幕链接（XML/JSON URL、Base64、本地路径等）
     * @param view DanmakuFlameMaster 弹幕视图
     * @param context 弹幕上下文
     * @param startPosition 弹幕起始播放位置
     * @param remoteFetcher 自定义远端拉取
     * @param onContent 弹幕内容确认后回调
     * @param isLatest 本次请求是否仍为最新（用于取消旧请求）
     * @return 加载结果 [DanmuLoadResult]
     */
    suspend fun loadInto(
        danmu: String,
        view: IDanmakuView,
        context: DanmakuContext? = null,
        startPosition: () -> Long = { 0L },
        remoteFetcher: (suspend (String) -> String?)? = null,
        onContent: ((String) -> Unit)? = null,
        isLatest: () -> Boolean = { true }
    ): DanmuLoadResult = withContext(Dispatchers.IO) {
        // 保证表情缓存已加载
        DanmuEmote.ensureLoaded()

        // Returning before view.release() means an empty source leaves the previously shown
        // danmaku untouched.
        if (danmu.isEmpty()) {
            return@withContext DanmuLoadResult.Empty
        }
        // Strips a BOM and surrounding whitespace so the scheme checks below see the real prefix;
        // a source of only those characters also ends as Empty.
        val normalized = normalizeDanmuSource(danmu)
        if (normalized.isEmpty()) {
            return@withContext DanmuLoadResult.Empty
        }
        // 无效端口保护：URL 含 :-1 直接跳过（非 localhost 时）
        if (normalized.startsWith("http", true)
            && normalized.contains(":-1")
            && !normalized.contains("127.0.0.1")
            && !normalized.contains("localhost")
        ) {
            return@withContext DanmuLoadResult.InvalidPort
        }

        // Fetching happens before taking loadMutex, so a slow download does not block another
        // request from entering; the isLatest check inside the lock then discards a result
        // superseded meanwhile.
        val content = fetchContent(normalized, remoteFetcher)

        // ——— 互斥保护：释放旧 view → 创建新 parser → 准备绘制 不可被并发打断 ———
        loadMutex.withLock {
            // Returning from inside withLock is a non-local return through an inline function, so
            // withLock's finally block still unlocks the mutex.
            if (!isLatest() || !isActive) {
                return@withContext DanmuLoadResult.Cancelled
            }
            if (content.isNullOrEmpty()) {
                return@withContext DanmuLoadResult.Failed
            }

            // onContent receives the raw fetched text before parsing, even if parsing later yields
            // no items.
            onContent?.invoke(content)

            // A parse exception becomes an empty list rather than Failed, so the old view is still
            // released and a view with zero danmaku is prepared.
            val items = runCatching { parseItems(content) }.getOrDefault(emptyList())
            // The old view has not been released yet, so a request cancelled here leaves the
            // previous danmaku running.
            if (!isLatest() || !isActive) {
                return@withContext DanmuLoadResult.Cancelled
            }

            // 释放旧 view
            runCatching { view.release() }

            // 设置新的弹幕
            return@withContext runCatching {
                // A caller-supplied context is reused and has its settings overwritten by
                // applyDanmakuSettings on every load; otherwise a fresh one is created.
                val config = context ?: DanmakuContext.create()
                applyDanmakuSettings(config)
                // The parser fills its own pendingImages while the library runs parse(); the
                // prepared callback below reads that same list.
                val parser = DanmakuXmlParser(items)
                view.setCallback(object : DrawHandler.Callback {
                    override fun updateTimer(timer: DanmakuTimer?) {
                    }

                    // Image loading starts here whether the danmaku end up shown or hidden, and it
                    // relies on parse() having filled pendingImages during preparation.
                    override fun prepared() {
                        loadImagesAsync(parser.pendingImages, view)
                        // The danmu_open preference (default false, so hidden) is read at prepare
                        // time; startPosition is invoked only now, so it yields the position when
                        // preparation finishes rather than when loadInto was called.
                        val shouldOpen = PreferenceStore.getInstance().getBoolean("danmu_open", false)
                        if (shouldOpen) {
                            view.show()
                            view.start(startPosition())
                        } else {
                            view.hide()
                        }
                    }

                    override fun danmakuShown(danmaku: BaseDanmaku?) {
                    }

                    override fun drawingFinished() {
                    }
                })
                // Any exception from setCallback, prepare or showFPS is logged and reported as
                // Failed.
                view.prepare(parser, config)
                view.showFPS(false)
                DanmuLoadResult.Success
            }.getOrElse { e ->
                LOG.e(e)
                DanmuLoadResult.Failed
            }
        }
    }

    /**
     * 拉取弹幕内容。
     * 支持 HTTP 重定向、Base64 编解码、本地文件、自定义拉取。
     */
    internal suspend fun fetchContent(
        danmu: String,
        remoteFetcher: (suspend (String) -> String?)?
    ): String? {
        // Normalizes again because fetchContent is internal and can be called without going
        // through loadInto.
        val normalized = normalizeDanmuSource(danmu)
        if (normalized.isEmpty()) {
            return null
        }

        // 本地文件
        if (normalized.startsWith("file", true)) {
            return runCatching {
                // The path part of the file: URL becomes a File; a missing file or any URL or read
                // error yields null.
                File(URL(normalized).path).takeIf { it.exists() }?.readText(Charsets.UTF_8)
            }.getOrNull()
        }

        // Base64 编码
        if (!normalized.startsWith("http", true)) {
            // Anything not starting with "file" or "http" is tried as Base64. If decoding throws,
            // gives no bytes or decodes to blank text, the source string itself is returned as
            // content, so inline XML or JSON that does not decode passes through.
            val decoded = runCatching { Base64.decode(normalized, Base64.DEFAULT) }.getOrNull()
            return if (decoded != null && decoded.isNotEmpty()) {
                String(decoded, Charsets.UTF_8).takeIf { it.isNotBlank() } ?: normalized
            } else normalized
        }

        // :-1 端口无效时只能依赖自定义拉取
        val invalidPort = normalized.contains(":-1")

        // 优先使用自定义拉取
        if (remoteFetcher != null) {
            // A non-empty result from the custom fetcher wins; an empty or null result falls
            // through to direct HTTP unless the URL contains ":-1".
            val spiderContent = remoteFetcher(normalized)
            if (!spiderContent.isNullOrEmpty()) {
                return spiderContent
            }
            // 无效端口时，自定义拉取是唯一来源，失败直接返回
            if (invalidPort) return null
        }

        // 跟随重定向的 HTTP 拉取
        return fetchRemoteContent(normalized)
    }

    /**
     * 跟随最多 [MAX_REDIRECTS] 次重定向的 HTTP 拉取。
     */
    private suspend fun fetchRemoteContent(url: String): String? {
        // Each hop opens a new connection with automatic redirects off, so every Location is
        // resolved here and counted against MAX_REDIRECTS.
        var currentUrl = url
        var redirectCount = 0

        // Cancellation is only noticed between blocking steps; a connect or read in progress is
        // bounded by the timeouts alone.
        while (redirectCount < MAX_REDIRECTS && currentCoroutineContext().isActive) {
            val conn = (URL(currentUrl).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT_MS
                readTimeout = READ_TIMEOUT_MS
                instanceFollowRedirects = false
                setRequestProperty("User-Agent", UA)
            }
            try {
                conn.connect()
                // Checked after the blocking connect so a cancelled load does not go on to read
                // the status and body.
                if (!currentCoroutineContext().isActive) {
                    conn.disconnect()
                    return null
                }
                val code = conn.responseCode
                // Any 3xx status is treated as a redirect.
                if (code in 300..399) {
                    val location = conn.getHeaderField("Location")
                    if (location == null) {
                        conn.disconnect()
                        break
                    }
                    // Location is resolved against the current URL, so a relative value such as
                    // "/next" keeps the current scheme and host.
                    currentUrl = URL(URL(currentUrl), location).toString()
                    conn.disconnect()
                    redirectCount++
                    continue
                }
                // Any other status, including other 2xx codes, ends the fetch with null without
                // reading the body.
                if (code != HttpURLConnection.HTTP_OK) {
                    conn.disconnect()
                    return null
                }
                // The whole body is read into memory and decoded as UTF-8 regardless of any
                // charset header.
                val bytes = conn.inputStream.use { it.readBytes() }
                conn.disconnect()
                if (!currentCoroutineContext().isActive) {
                    return null
                }
                return String(bytes, Charsets.UTF_8)
            } catch (e: Throwable) {
                LOG.e(e)
            }
            conn.disconnect()
            break
        }
        // Reached after MAX_REDIRECTS hops, a redirect without Location, an exception or
        // cancellation between hops.
        return null
    }

    /**
     * 规范化弹幕来源：去除 BOM 和首尾空白，全角冒号转为半角。
     */
    internal fun normalizeDanmuSource(danmu: String): String {
        // Only one leading BOM is removed, while every full-width colon is replaced, so "http："
        // becomes "http:".
        return danmu
            .removePrefix("\uFEFF")
            .trim()
            .replace("\uFF1A", ":")
    }

    /**
     * 解析弹幕数据。支持 XML 和 JSON 两种格式。
     */
    internal fun parseItems(data: String): List<DanmakuItem> {
        val trimmed = data.trimStart()
        // Only the first non-whitespace character decides the format; JSON gets the trimmed text,
        // while XML gets the original string untrimmed.
        return if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            // JSON 格式
            parseJsonItems(trimmed)
        } else {
            // XML 格式
            parseXmlItems(data)
        }
    }

    private fun parseJsonItems(json: String): List<DanmakuItem> {
        return try {
            // A top-level array is the item list itself; an object must carry the list under
            // "data", otherwise no items are returned.
            val jsonData = if (json.trimStart().startsWith("[")) {
                JSONArray(json)
            } else {
                val obj = JSONObject(json)
                obj.optJSONArray("data") ?: return emptyList()
            }
            buildList {
                for (i in 0 until jsonData.length()) {
                    val item = jsonData.optJSONObject(i) ?: continue
                    // Each field tries a short key and falls back to a long one; missing time
                    // becomes -1 and the item is skipped, while mode defaults to 1, colour to
                    // 0xFFFFFF and size to "25".
                    val time = item.optDouble("t", item.optDouble("time", -1.0))
                    val type = item.optInt("m", item.optInt("mode", 1))
                    val color = item.optLong("c", item.optLong("color", 0xFFFFFF))
                    val size = item.optString("s", item.optString("size", "25"))
                    val text = item.optString("n", item.optString("text", ""))
                    if (time < 0) continue
                    if (text.isNotEmpty()) {
                        // Builds time,type,size,color, the order buildDanmaku reads by index;
                        // {"t":12.5,"m":1,"c":16777215,"n":"hi"} gives param "12.5,1,25,16777215"
                        // and text "hi".
                        val param = "$time,$type,$size,$color"
                        add(DanmakuItem(param, text))
                    }
                }
            }
        } catch (e: Throwable) {
            // Only a malformed document or wrong top-level type lands here and empties the whole
            // list; per-item gaps are absorbed by the opt defaults and skips above.
            LOG.e(TAG, "解析 JSON 弹幕失败", e)
            emptyList()
        }
    }

    private fun parseXmlItems(xml: String): List<DanmakuItem> {
        // Items with a blank param are dropped; text is kept as-is, even empty, and buildDanmaku
        // filters it later.
        val danmu = Danmu.fromXml(xml)
        val result = ArrayList<DanmakuItem>()
        for (item in danmu.data) {
            val param = item.param
            val text = item.text
            if (param.isNotBlank()) {
                val danmakuItem = DanmakuItem(
                    param = param,
                    text = text
                )
                result.add(danmakuItem)
            }
        }
        return result
    }

    /**
     * 应用弹幕显示设置。
     */
    fun applyDanmakuSettings(context: DanmakuContext) {
        // The same maximum line count from danmu_maxline (default 3) is applied to every listed
        // type.
        val lines = PreferenceStore.getInstance().getInt("danmu_maxline", 3)
        val linesMap = HashMap<Int, Int>().apply {
            put(5, lines) // TYPE_FIX_TOP
            put(1, lines) // TYPE_SCROLL_RL
            put(6, lines) // TYPE_SCROLL_LR
            put(4, lines) // TYPE_FIX_BOTTOM
            put(7, lines) // TYPE_SPECIAL
        }
        // A new stuffer is built on each call, so a changed danmu_fancy preference takes effect at
        // the next loadInto.
        val useFancyCache = PreferenceStore.getInstance().getBoolean("danmu_fancy", false)
        context
            .setMaximumLines(linesMap)
            .setScrollSpeedFactor(PreferenceStore.getInstance().getFloat("danmu_speed", 1.5f))
            .setDanmakuTransparency(PreferenceStore.getInstance().getFloat("danmu_alpha", 0.9f))
            .setScaleTextSize(PreferenceStore.getInstance().getFloat("danmu_sizescale", 1.0f))
            .setDanmakuStyle(2, 4f)
            .setDanmakuMargin(8)
            .setCacheStuffer(FancyCacheStuffer(useFancyCache), null)
    }

    /**
     * 解析后的自建弹幕项数据。
     */
    data class DanmakuItem(
        val param: String,
        val text: String
    )

    /**
     * Drawable placed in an ImageSpan before its bitmap exists; with bitmap null it draws nothing
     * but keeps its bounds, so the span still reserves its square space until loadPendingImages
     * fills or clears it.
     */
    class ImageDrawable(
        var bitmap: Bitmap?
    ) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        override fun draw(canvas: Canvas) {
            val currentBitmap = bitmap ?: return
            canvas.drawBitmap(currentBitmap, null, bounds, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Suppress("DEPRECATION")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    /**
     * Ties an image URL to the span that shows it, the square size reserved for it and the danmaku
     * whose width and redraw depend on it, so the async loader can update all three.
     */
    class PendingImage(
        val url: String,
        val span: ImageSpan,
        val targetH: Int,
        val danmaku: BaseDanmaku
    )

    /**
     * Turns the DanmakuItem list into library danmaku when the view prepares it, and leaves behind
     * pendingImages for the caller to load afterwards.
     */
    class DanmakuXmlParser(
        private val items: List<DanmakuItem>
    ) : BaseDanmakuParser() {

        /**
         * Filled by buildImageSpannable during parse() and read by the prepared callback in
         * loadInto.
         */
        val pendingImages = ArrayList<PendingImage>()
        /**
         * Matches a whole bracket token "img=<url>", case-insensitive, with spaces allowed around
         * "="; group 1 is the URL.
         */
        private val IMG_URL = Regex("^img\\s*=\\s*(.+)$", RegexOption.IGNORE_CASE)

        /**
         * Incremented once per created danmaku, including ones later dropped for empty text;
         * FancyCacheStuffer seeds its colour decision from this value.
         */
        private var index = 0
        /**
         * Both stay 1 until setDisplayer runs; applySpecial passes them to fillTranslationData.
         */
        private var scaleX: Float = 1f
        private var scaleY: Float = 1f

        override fun parse(): IDanmakus {
            val danmakus = Danmakus(0)
            for (item in items) {
                val attr = item.param.split(",")
                // Items with fewer than four fields are skipped; fields after the fourth are
                // ignored here.
                if (attr.size < 4) continue
                val danmaku = buildDanmaku(attr, item.text) ?: continue
                // Adds under the lock object the collection exposes through obtainSynchronizer.
                synchronized(danmakus.obtainSynchronizer()) {
                    danmakus.addItem(danmaku)
                }
            }
            return danmakus
        }

        override fun setDisplayer(disp: IDisplayer): BaseDanmakuParser {
            super.setDisplayer(disp)
            // Scales from the display size to the 682 by 438 space that applySpecial also uses for
            // fractional positions.
            scaleX = mDispWidth / 682f
            scaleY = mDispHeight / 438f
            return this
        }

        private fun buildDanmaku(attr: List<String>, text: String): BaseDanmaku? {
            // A non-numeric type drops the item, while a bad time falls back to 0 and a bad size
            // to 25.
            val danmakuType = attr[1].toIntOrNull() ?: return null
            val timeSec = attr[0].toFloatOrNull() ?: 0f
            val time = (timeSec * 1000).toLong()
            val baseSize = attr[2].toFloatOrNull() ?: 25f
            // Density 3.0 and size 25 give (3.0 - 0.6) * 25 = 60; density 1.0 is raised to 1.5,
            // giving 0.9 * 25 = 22.5.
            val dispDensity = mDispDensity.let { if (it < 1.5f) 1.5f else it }
            val textSize = (dispDensity - 0.6f) * baseSize
            // With danmu_color on, the stored colour is ignored and one of the 74 palette entries
            // is chosen; (r * 74).toInt() stays within 0..73 because r is below 1.
            val color = if (PreferenceStore.getInstance().getBoolean("danmu_color", false)) {
                val r = Math.random()
                Color.parseColor(colorPalette[(r * 74).toInt()])
            } else {
                // Only the low 24 bits are kept and alpha is forced opaque; "16777215" and "-1"
                // both give opaque white, and an unparsable value falls back to white.
                0xFF000000.toInt() or ((attr[3].toLongOrNull() ?: 0xFFFFFFL).and(0xFFFFFFL)).toInt()
            }

            val cleanText = text.trim()
            val danmaku = mContext.mDanmakuFactory.createDanmaku(danmakuType, mContext)
            danmaku.setTime(time)
            danmaku.timer = mTimer
            danmaku.textSize = textSize
            danmaku.textColor = color
            // Every colour here is opaque, and opaque ARGB ints are negative with Color.BLACK the
            // smallest, so only pure black text gets a white shadow.
            danmaku.textShadowColor = if (color <= Color.BLACK) Color.WHITE else Color.BLACK
            danmaku.flags = mContext.mGlobalFlagValues
            danmaku.index = index++

            val decodedText = decodeXmlString(cleanText)
            // Type 7 text that is one whole bracketed list is left for applySpecial to read as
            // JSON and is not scanned for images; other text is scanned if it holds any of the
            // three opening brackets.
            val richContent = if (danmaku.type == 7 && cleanText.startsWith("[") && cleanText.endsWith("]"))
                false
            else
                (cleanText.contains("[") || cleanText.contains("\u3010") || cleanText.contains("\uFF3B"))
            val spannableText = if (richContent) buildImageSpannable(danmaku, decodedText, textSize) else null
            if (spannableText != null) {
                DanmakuUtils.fillText(danmaku, spannableText)
            } else if (richContent || decodedText.isBlank()) {
                // Reached when rich text produced nothing, as with "[img][/img]", or when the
                // decoded text is blank; the item is dropped instead of showing an empty danmaku.
                return null
            } else {
                DanmakuUtils.fillText(danmaku, decodedText)
            }
            // The bracketed JSON was filled in as text above; applySpecial parses it back out of
            // danmaku.text and replaces it.
            if (danmaku.type == 7 && cleanText.startsWith("[") && cleanText.endsWith("]")) {
                applySpecial(danmaku, cleanText)
            }
            return danmaku
        }

        /**
         * Copies text and turns tokens in [], 【】 or ［］ into a U+FFFC with an ImageSpan when they
         * are [img]...[/img], [img=url] or an emote DanmuEmote maps to a URL. Returns a Spanned
         * only if an image was placed, else a String, or null when empty; with a known emote,
         * "hi[smile]x" yields "hi", one image and "x".
         */
        private fun buildImageSpannable(danmaku: BaseDanmaku, input: String, textSize: Float): CharSequence? {
            val spannable = SpannableStringBuilder()
            var pending = 0
            var idx = 0
            val length = input.length
            var hasImage = false
            // Text size 60 gives 72, and size 10 gives 12, raised to 16.
            val targetH = (textSize * 1.2f).coerceAtLeast(16f).toInt()
            while (idx < length) {
                val ch = input[idx]
                // Each opening bracket pairs only with its own closing form; pending marks the
                // start of text not yet copied.
                val close = when (ch) {
                    '[' -> ']'
                    '\u3010' -> '\u3011'
                    '\uFF3B' -> '\uFF3D'
                    ']', '\u3011', '\uFF3D' -> {
                        // 孤立的闭合括号直接丢弃
                        spannable.append(input, pending, idx)
                        // The run before the stray closer is copied and the closer itself is
                        // skipped.
                        pending = idx + 1
                        idx = pending
                        continue
                    }
                    else -> {
                        idx++
                        continue
                    }
                }
                // An opener without its closer is passed over and later copied with the
                // surrounding text.
                var end = input.indexOf(close, idx + 1)
                if (end < 0) {
                    idx++
                    continue
                }
                spannable.append(input, pending, idx)
                val raw = input.substring(idx, end + 1)
                val url = if (raw.equals("[img]", true)) {
                    // The closing tag is searched case-insensitively from just after "[img]".
                    val closeTag = input.indexOf("[/img]", end + 1, true)
                    if (closeTag >= 0) {
                        val url = input.substring(end + 1, closeTag).trim()
                        // closeTag + 5 is the last character of the six-character "[/img]", so
                        // pending = end + 1 resumes just after it.
                        end = closeTag + 5
                        url.takeIf { it.isNotBlank() }
                    } else {
                        null
                    }
                } else {
                    resolveRichToken(raw)
                }
                if (url != null) {
                    val drawable = ImageDrawable(null).apply {
                        setBounds(0, 0, targetH, targetH)
                    }
                    val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                    // Each placeholder is recorded in pendingImages with its span so the loader
                    // can fill it later.
                    spannable.append("\uFFFC")
                    spannable.setSpan(span, spannable.length - 1, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    pendingImages.add(PendingImage(url, span, targetH, danmaku))
                    hasImage = true
                } else if (!raw.equals("[img]", true)) {
                    // Bracketed text that is neither an image nor a known emote stays as text.
                    spannable.append(raw)
                }
                pending = end + 1
                idx = pending
            }
            spannable.append(input, pending, length)
            // tag carries targetH to FancyCacheStuffer.measure, which reads it as the image
            // height.
            if (hasImage) {
                danmaku.tag = targetH
                return spannable
            }
            // Without images, the result is flattened to a String; an empty result becomes null,
            // so buildDanmaku drops the item.
            return spannable.takeIf { it.isNotEmpty() }?.toString()
        }

        private fun resolveRichToken(raw: String): String? {
            if (raw.length < 2) return null
            // "[]" or "[  ]" gives an empty token and null.
            val token = raw.substring(1, raw.length - 1).trim()
            if (token.isEmpty()) return null
            // "[img = pic.png]" yields "pic.png"; any other token is looked up as an emote by its
            // bracketed name.
            val imgUrl = IMG_URL.find(token)?.groups?.get(1)?.value?.trim()
            if (!imgUrl.isNullOrBlank()) {
                return imgUrl
            }
            return DanmuEmote.getUrl("[$token]")
        }

        /**
         * Reads a JSON array by position: start x, start y, alpha "begin-end", lifetime (times
         * 1000), text, rotation z, rotation y, end x, end y, move duration, delay and a shadow
         * flag. The later fields count only when the array reaches 7, 11 or 12 entries.
         */
        private fun applySpecial(danmaku: BaseDanmaku, rawItem: String) {
            val item = runCatching { JSONArray(danmaku.text.toString()) }.getOrNull() ?: return
            val content = arrayOfNulls<String>(item.length())
            for (idx in 0 until item.length()) {
                content[idx] = item.optString(idx)
            }
            // Fewer than five entries, or an empty fifth entry, leave the danmaku unchanged and
            // still showing the JSON text.
            if (content.size < 5) return
            if (content[4]!!.isNotEmpty()) {
                val decodedText = decodeXmlString(content[4]!!)
                val richContent = decodedText.contains("[") || decodedText.contains("\u3010") || decodedText.contains("\uFF3B")
                val spannableText = if (richContent) buildImageSpannable(danmaku, decodedText, danmaku.textSize) else null
                if (spannableText != null) {
                    DanmakuUtils.fillText(danmaku, spannableText)
                } else {
                    DanmakuUtils.fillText(danmaku, if (richContent) "" else decodedText)
                }
                // If a start coordinate is not numeric, the method returns after the text was
                // already replaced, so no motion or alpha data is set.
                val beginX = content[0]!!.toFloatOrNull() ?: return
                val beginY = content[1]!!.toFloatOrNull() ?: return
                val alphaArray = content[2]!!.split("-")
                // "1-0" gives beginAlpha AlphaValue.MAX and endAlpha 0, a fade-out; a single "0.5"
                // gives half of MAX for both.
                val beginAlpha = (AlphaValue.MAX * (alphaArray[0].toFloatOrNull() ?: 1f)).toInt().coerceIn(0, AlphaValue.MAX)
                val endAlpha = if (alphaArray.size > 1) {
                    (AlphaValue.MAX * (alphaArray[1].toFloatOrNull() ?: 1f)).toInt().coerceIn(0, AlphaValue.MAX)
                } else {
                    beginAlpha
                }
                // Lifetime sets the duration and alpha fade; entry 9, used without multiplying by
                // 1000, overrides only the movement duration.
                val lifeTime = (content[3]!!.toFloatOrNull() ?: 0f) * 1000f
                var rotateZ = 0f
                var rotateY = 0f
                if (content.size >= 7) {
                    rotateZ = content[5]!!.toFloatOrNull() ?: 0f
                    rotateY = content[6]!!.toFloatOrNull() ?: 0f
                }
                var endX = beginX
                var endY = beginY
                var duration = lifeTime
                var delay = 0L
                // Without the end-position group, end equals start after scaling below, so the
                // danmaku does not move.
                if (content.size >= 11) {
                    endX = content[7]!!.toFloatOrNull() ?: beginX
                    endY = content[8]!!.toFloatOrNull() ?: beginY
                    if (content[9]!!.isNotEmpty()) {
                        duration = content[9]!!.toFloatOrNull() ?: lifeTime
                    }
                    if (content[10]!!.isNotEmpty()) {
                        delay = content[10]!!.toFloatOrNull()?.toLong() ?: 0L
                    }
                }

                var fromX = beginX
                var fromY = beginY
                // A value containing "." is taken as a fraction of 682 or 438: "0.5" becomes 341
                // for x, while "100" stays 100.
                if (isPercentage(content[0]!!)) fromX *= 682f
                if (isPercentage(content[1]!!)) fromY *= 438f
                if (content.size >= 11) {
                    if (isPercentage(content[7]!!)) endX *= 682f
                    if (isPercentage(content[8]!!)) endY *= 438f
                } else {
                    endX = fromX
                    endY = fromY
                }
                danmaku.duration = Duration(lifeTime.toLong())
                danmaku.rotationZ = rotateZ
                danmaku.rotationY = rotateY
                mContext.mDanmakuFactory.fillTranslationData(
                    danmaku,
                    fromX,
                    fromY,
                    endX,
                    endY,
                    duration.toLong(),
                    delay,
                    scaleX,
                    scaleY
                )
                // The alpha fade spans lifeTime, not the movement duration.
                mContext.mDanmakuFactory.fillAlphaData(danmaku, beginAlpha, endAlpha, lifeTime.toLong())
                if (content.size >= 12) {
                    // Only a twelfth entry of exactly "true" removes the text shadow.
                    if (content[11] == "true") danmaku.textShadowColor = Color.TRANSPARENT
                }
            }
        }

        /**
         * 解码 XML 中的 HTML 实体。
         */
        private fun decodeXmlString(str: String): String {
            // Named entities are decoded before numeric ones and &amp; last, so "&amp;lt;" ends as
            // "&lt;" and "&amp;#65;" as "&#65;", not one level further; numeric entities go
            // through Danmu.decodeNumericEntities.
            var text = str
            if (text.contains("&quot;")) text = text.replace("&quot;", "\"")
            if (text.contains("&gt;")) text = text.replace("&gt;", ">")
            if (text.contains("&lt;")) text = text.replace("&lt;", "<")
            if (text.contains("&apos;")) text = text.replace("&apos;", "'")
            if (text.contains("&#")) text = Danmu.decodeNumericEntities(text)
            if (text.contains("&amp;")) text = text.replace("&amp;", "&")
            return text
        }

        /**
         * Any dot counts, so "1.0" means the full 682 or 438, while "1" means one unit.
         */
        private fun isPercentage(str: String): Boolean = str.contains(".")
    }

    /**
     * measure sets padding before the superclass measures, and drawBackground adds the optional
     * boxed background. drawStroke renders spanned text through a StaticLayout so image spans
     * appear; fancyEnabled is fixed when the stuffer is built.
     */
    class FancyCacheStuffer(private val fancyEnabled: Boolean) : SpannedCacheStuffer() {
        /**
         * fancyColor keeps a box only when the seeded nextFloat is at most this value.
         */
        private val FANCY_RATIO = 0.35f
        private val FANCY_MARGIN = 6f
        private val FANCY_STROKE_WIDTH = 4f
        /**
         * A danmaku counts as text when it holds any letter or digit; ones with only symbols or
         * emoji get neither a box nor text padding.
         */
        private val TEXT_CHAR = Regex("[\\p{L}\\p{N}]")
        /**
         * Nine box colours that pickColorAvoidingText chooses among.
         */
        private val palette = intArrayOf(
            0xFFE53935.toInt(), 0xFFFB8C00.toInt(), 0xFFFDD835.toInt(), 0xFF43A047.toInt(), 0xFF00ACC1.toInt(),
            0xFF1E88E5.toInt(), 0xFF8E24AA.toInt(), 0xFFF06292.toInt(), 0xFF607D8B.toInt()
        )
        /**
         * Both paints are reused across draws, with their colour reset on each call.
         */
        private val bgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f
        }
        private val radius = 6f

        /**
         * Skips when disabled, unmeasured, holding an image, special type, not chosen by
         * fancyColor or without padding.
         */
        override fun drawBackground(danmaku: BaseDanmaku, canvas: Canvas, left: Float, top: Float) {
            if (!fancyEnabled) return
            if (danmaku.paintWidth <= 0f || danmaku.paintHeight <= 0f) return
            if (hasImageSpan(danmaku)) return
            val text = danmaku.text?.toString() ?: return
            if (danmaku.type == BaseDanmaku.TYPE_SPECIAL) return
            val color = fancyColor(danmaku, text)
            if (color == 0) return
            val padding = danmaku.padding.toFloat()
            if (padding <= 0f) return
            val baseLeft = left + padding
            val baseTop = top + padding
            // Example: paintWidth 200, paintHeight 80 and padding 16 give a 164 by 48 text area,
            // and a box from left+10 to left+186 and top+10 to top+70, clamped to the measured
            // rectangle.
            val baseWidth = (danmaku.paintWidth - padding * 2 - FANCY_STROKE_WIDTH).let { if (it < 1f) 1f else it }
            val baseHeight = (danmaku.paintHeight - padding * 2).let { if (it < 1f) 1f else it }
            val boxLeft = (baseLeft - FANCY_MARGIN).let { if (it < left) left else it }
            val boxTop = (baseTop - FANCY_MARGIN).let { if (it < top) top else it }
            val boxRight = (baseLeft + baseWidth + FANCY_MARGIN).let { if (it > left + danmaku.paintWidth) left + danmaku.paintWidth else it }
            val boxBottom = (baseTop + baseHeight + FANCY_MARGIN).let { if (it > top + danmaku.paintHeight) top + danmaku.paintHeight else it }
            if (boxRight <= boxLeft || boxBottom <= boxTop) return
            // Keeps the colour's RGB and replaces its alpha with 0x66, a translucent fill under a
            // full-colour 2-pixel outline.
            bgPaint.color = (0x66000000.toInt()) or (color and 0xFFFFFF)
            canvas.drawRoundRect(boxLeft, boxTop, boxRight, boxBottom, radius, radius, bgPaint)
            strokePaint.color = color
            canvas.drawRoundRect(boxLeft, boxTop, boxRight, boxBottom, radius, radius, strokePaint)
        }

        override fun drawStroke(
            danmaku: BaseDanmaku,
            lineText: String?,
            canvas: Canvas,
            left: Float,
            top: Float,
            paint: Paint
        ) {
            // Plain text, or a paint that is not a TextPaint, uses the superclass stroke drawing.
            val spanned = danmaku.text as? Spanned
            if (spanned == null || paint !is TextPaint) {
                super.drawStroke(danmaku, lineText, canvas, left, top, paint)
                return
            }
            // Laid out at the measured width, at least 1 pixel, so the layout draws the image
            // spans itself.
            val width = danmaku.paintWidth.toInt().let { if (it < 1) 1 else it }
            val layout = StaticLayout(
                danmaku.text,
                paint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                true
            )
            canvas.save()
            // paint.ascent() is negative, so the layout origin moves up from top by the font
            // ascent.
            canvas.translate(left, top + paint.ascent())
            layout.draw(canvas)
            canvas.restore()
        }

        /**
         * Padding is set before super.measure so the superclass includes it; the image height
         * floor is applied after.
         */
        override fun measure(danmaku: BaseDanmaku, paint: TextPaint, fromWorkerThread: Boolean) {
            val text = danmaku.text?.toString() ?: ""
            // At text size 60, an image danmaku gets padding 21 (60 * 0.35), fancy text gets 16
            // (16.8 truncated) and plain text gets 4; a danmaku matching neither branch keeps its
            // previous padding.
            if (hasImageSpan(danmaku)) {
                danmaku.padding = (danmaku.textSize * 0.35f)
                    .coerceIn(12f, 24f)
                    .toInt()
            } else if (TEXT_CHAR.containsMatchIn(text)) {
                danmaku.padding = if (fancyEnabled) {
                    (danmaku.textSize * 0.28f).coerceIn(12f, 20f).toInt()
                } else {
                    4
                }
            }
            super.measure(danmaku, paint, fromWorkerThread)
            // tag holds the targetH from buildImageSpannable; tag 72 and padding 21 require at
            // least 114 pixels of height, and then 4 is added to both sizes.
            if (hasImageSpan(danmaku)) {
                val imageHeight = (danmaku.tag as? Number)?.toInt() ?: 0
                val minHeight = imageHeight + danmaku.padding * 2f
                if (danmaku.paintHeight < minHeight) {
                    danmaku.paintHeight = minHeight
                }
                danmaku.paintWidth += 4f
                danmaku.paintHeight += 4f
            }
        }

        /**
         * Returns 0 for no box. The decision is seeded from danmaku.index, so remeasures and
         * redraws reach the same outcome, and a chosen colour is cached in tag; a declined danmaku
         * caches nothing and repeats the same draw next time.
         */
        private fun fancyColor(danmaku: BaseDanmaku, text: String): Int {
            val cached = danmaku.tag
            if (cached is Number) {
                return cached.toInt()
            }
            if (!TEXT_CHAR.containsMatchIn(text)) {
                return 0
            }
            val seed = fmix64(danmaku.index.toLong())
            val random = Random(seed)
            if (random.nextFloat() > FANCY_RATIO) {
                return 0
            }
            val avoid = danmaku.textColor
            val color = pickColorAvoidingText(random, avoid)
            danmaku.tag = color
            return color
        }

        private fun hasImageSpan(danmaku: BaseDanmaku): Boolean {
            val spanned = danmaku.text as? Spanned ?: return false
            return spanned.getSpans(0, spanned.length, ImageSpan::class.java).isNotEmpty()
        }

        private fun pickColorAvoidingText(random: Random, avoid: Int): Int {
            val rAvoid = Color.red(avoid)
            val gAvoid = Color.green(avoid)
            val bAvoid = Color.blue(avoid)
            // Up to nine random tries, passing when the summed channel distance from the text
            // exceeds 300; for white text 0xE53935 scores 26+198+202 = 426 and passes, while
            // 0xFDD835 scores 2+39+202 = 243 and fails.
            for (attempt in palette.indices) {
                val color = palette[random.nextInt(palette.size)]
                val rDiff = kotlin.math.abs(Color.red(color) - rAvoid)
                val gDiff = kotlin.math.abs(Color.green(color) - gAvoid)
                val bDiff = kotlin.math.abs(Color.blue(color) - bAvoid)
                if (rDiff + gDiff + bDiff > 300) {
                    return color
                }
            }
            // If no try passes, one more random pick is returned unchecked.
            return palette[random.nextInt(palette.size)]
        }

        /**
         * Mixes the index bits with shifts and multiplies, so consecutive indices seed unrelated
         * Random sequences.
         */
        private fun fmix64(value: Long): Long {
            var hash = value
            hash = hash xor (hash ushr 33)
            hash *= -1640531527L
            hash = hash xor (hash ushr 33)
            hash *= -1640531527L
            hash = hash xor (hash ushr 33)
            return hash
        }
    }

    /**
     * 图片加载失败时移除占位图并恢复弹幕宽度。
     */
    @JvmStatic
    fun clearImageSpan(image: PendingImage, view: IDanmakuView) {
        (image.span.drawable as? ImageDrawable)?.let {
            // Zero bounds make the span take no width, and the danmaku width shrinks by the
            // targetH square the placeholder had reserved.
            it.bitmap = null
            it.setBounds(0, 0, 0, 0)
            image.danmaku.paintWidth -= image.targetH.toFloat()
            // measureResetFlag is lowered as on a successful load, and the danmaku is then
            // invalidated so it redraws.
            image.danmaku.measureResetFlag -= 1
            view.invalidateDanmaku(image.danmaku, true)
        }
    }

    /** Redraws the danmaku of a loaded image, so its new width and bitmap show. */
    @JvmStatic
    fun invalidateImage(image: PendingImage, view: IDanmakuView) {
        view.invalidateDanmaku(image.danmaku, true)
    }

    /**
     * Runs on an imageExecutor thread, downloading in list order; every drawable, width and
     * invalidate change is posted to the main thread.
     */
    private fun loadPendingImages(images: List<PendingImage>, view: IDanmakuView) {
        var failed = 0
        for (image in images) {
            val bitmap = loadImageBitmap(image.url)
            if (bitmap == null) {
                // A failed image is cleared at once, leaving the text around it.
                failed++
                mainHandler.post { clearImageSpan(image, view) }
                continue
            }
            mainHandler.post {
                val imageDrawable = image.span.drawable as? ImageDrawable
                if (imageDrawable != null) {
                    imageDrawable.bitmap = bitmap
                    val targetH = image.targetH
                    // Scales to targetH tall keeping the aspect ratio: a 100 by 50 bitmap with
                    // targetH 72 becomes 144 by 72, so paintWidth grows by 144 - 72 = 72 beyond
                    // the square placeholder.
                    val safeHeight = bitmap.height.coerceAtLeast(1)
                    val scale = targetH.toFloat() / safeHeight
                    val targetW = (bitmap.width * scale).toInt().coerceAtLeast(1)
                    imageDrawable.setBounds(0, 0, targetW, targetH)
                    image.danmaku.paintWidth += (targetW - targetH).toFloat()
                    image.danmaku.measureResetFlag -= 1
                    view.invalidateDanmaku(image.danmaku, true)
                    mainHandler.postDelayed({ view.invalidateDanmaku(image.danmaku, true) }, 300)
                }
            }
        }
        // Logs one summary line per batch, counting failures out of all images.
        if (failed > 0) LOG.w(TAG, "弹幕图片加载失败: $failed/${images.size} 张，已回退纯文本")
    }

    private fun loadImageBitmap(url: String): Bitmap? {
        // Blank URLs and URLs over 512 characters are refused without being recorded as failed.
        if (url.isBlank() || url.length > 512) return null
        if (failedImages.contains(url)) return null
        val cached = imageCache.get(url)
        if (cached != null) return cached
        return try {
            // A null from downloadBytes returns from the whole function here, so that URL is not
            // added to failedImages and is tried again later; only a thrown error or undecodable
            // bytes are recorded.
            val bytes = downloadBytes(url) ?: return null
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (_: Throwable) {
            null
        }?.also { imageCache.put(url, it) }
            ?: run { failedImages.add(url); null }
    }

    /** 带重定向的下载：跟随最多 5 次重定向，返回响应字节 */
    private fun downloadBytes(url: String): ByteArray? {
        // A redirect without Location breaks out and ends in null; the finally block disconnects
        // on every path.
        var currentUrl = url
        // At most 5 hops; a chain still redirecting after that returns null.
        for (redirect in 0 until 5) {
            val conn = (URL(currentUrl).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT_MS
                readTimeout = READ_TIMEOUT_MS
                instanceFollowRedirects = false
                setRequestProperty("User-Agent", UA)
            }
            try {
                conn.connect()
                val code = conn.responseCode
                if (code in 300..399) {
                    currentUrl = conn.getHeaderField("Location")?.let { URL(URL(currentUrl), it).toString() } ?: break
                    conn.disconnect()
                    continue
                }
                if (code != HttpURLConnection.HTTP_OK) return null
                return conn.inputStream.use { it.readBytes() }
            } catch (_: Throwable) {
                return null
            } finally {
                conn.disconnect()
            }
        }
        return null
    }

    /**
     * Submits one task per call; an empty list submits nothing.
     */
    internal fun loadImagesAsync(images: List<PendingImage>, view: IDanmakuView) {
        if (images.isEmpty()) return
        imageExecutor.execute { loadPendingImages(images, view) }
    }

    /**
     * 弹幕加载结果。
     */
    sealed class DanmuLoadResult {
        /**
         * Source was empty, or empty after normalizing.
         */
        object Empty : DanmuLoadResult()
        /**
         * Nothing was fetched, or setting up the view threw.
         */
        object Failed : DanmuLoadResult()
        /**
         * A newer request superseded this one or the coroutine was cancelled.
         */
        object Cancelled : DanmuLoadResult()
        /**
         * View prepared; whether it shows depends on danmu_open.
         */
        object Success : DanmuLoadResult()
        /**
         * Non-localhost http source containing ":-1"; nothing was fetched.
         */
        object InvalidPort : DanmuLoadResult()
    }
}
