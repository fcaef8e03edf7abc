/*
 * Shows remote, data: and file: images in an ImageView through Coil and fetches single drawables
 * by suspending. Both paths first pass the raw string through parseUrlAndHeaders, which strips
 * @Cookie, @User-Agent, @Referer and @Headers suffixes into request headers and picks a random
 * User-Agent from the ua.db asset. loadImage rejects other schemes, skips URLs that failed within
 * the last 300 seconds, shows a memory-cached image synchronously, and otherwise enqueues a
 * request sized to the view. The view's coil_request_tag holds the newest call, so callbacks from
 * a superseded call return without touching the view. Failure times live in the shared recentLoads
 * map.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil3.asDrawable
import coil3.memory.MemoryCache
import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import coil3.request.Disposable
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.transitionFactory
import coil3.size.Scale
import coil3.transition.Transition
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.draradex.kotlin.core.common.LOG
import com.draradex.kotlin.core.common.util.DefaultConfig
import com.draradex.kotlin.debug.R
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLDecoder
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

object ImageLoader {
    /**
     * Put into the view's request tag when a cached image is shown, so a callback from an earlier
     * call finds a different tag and returns.
     */
    private val requestTagMarker = Any()
    // URL 最近一次加载失败的时间记录
    private val recentLoads = ConcurrentHashMap<String, Long>()

    /**
     * Loads url into imageView as loadImage does, with the loading placeholder shown meanwhile
     * and on failure unless other drawables are given.
     */
    fun load(
        context: Context,
        imageView: ImageView,
        url: String?,
        loadingRes: Int = R.drawable.img_loading_placeholder,
        errorRes: Int = R.drawable.img_loading_placeholder,
        onSuccess: ((Drawable?) -> Unit)? = null,
        onError: (() -> Unit)? = null
    ) {
        loadImage(context, imageView, url, loadingRes, errorRes, onSuccess, onError)
    }

    /**
     * load for Java callers, which pass every argument and mark in [defaults] the ones that stand
     * for their default value, one bit per argument position: 8 loadingRes, 16 errorRes,
     * 32 onSuccess, 64 onError.
     */
    @JvmStatic
    @JvmName("load")
    fun loadWithDefaults(
        context: Context,
        imageView: ImageView,
        url: String?,
        loadingRes: Int,
        errorRes: Int,
        onSuccess: ((Drawable?) -> Unit)?,
        onError: (() -> Unit)?,
        defaults: Int
    ) {
        // Example: defaults = 40 (8 + 32) uses the placeholder as loadingRes and null for
        // onSuccess, but keeps the caller's errorRes and onError.
        load(
            context, imageView, url,
            if (defaults and 8 != 0) R.drawable.img_loading_placeholder else loadingRes,
            if (defaults and 16 != 0) R.drawable.img_loading_placeholder else errorRes,
            if (defaults and 32 != 0) null else onSuccess,
            if (defaults and 64 != 0) null else onError
        )
    }

    /**
     * 使用 Coil 加载图片
     */
    fun loadImage(
        context: Context,
        imageView: ImageView,
        url: String?,
        loadingRes: Int = R.drawable.img_loading_placeholder,
        errorRes: Int = R.drawable.img_loading_placeholder,
        onSuccess: ((Drawable?) -> Unit)? = null,
        onError: (() -> Unit)? = null,
        borderRadius: Int = 0
    ) {
        // realUrl is "" for a null or blank input, or when nothing is left before the first @, and
        // then fails the check below.
        val (realUrl, headers) = parseUrlAndHeaders(context, url)
        
        // 设置圆角
        if (borderRadius > 0) {
            // The outline clips drawing only while clipToOutline is set, so both are needed for
            // rounded corners.
            imageView.clipToOutline = true
            imageView.outlineProvider = RoundOutlineProvider(borderRadius)
        }
        
        // URL 有效性检查
        val isInvalidUrl = realUrl.isBlank()
        // Only these four prefixes are loaded; anything else, such as a relative path or a
        // content: URI, goes to the error path without a request.
        val isValidUrl = realUrl.startsWith("http://") ||
                realUrl.startsWith("https://") ||
                realUrl.startsWith("data:") ||
                realUrl.startsWith("file:")
        
        if (isInvalidUrl || !isValidUrl) {
            // 总是立即显示 placeholder（无论 URL 为空还是无效）
            if (errorRes != 0) {
                imageView.setImageResource(errorRes)
            }
            onError?.invoke()
            return
        }
        
        // 检查该 URL 是否最近失败过（防重复加载，300 秒内不重试）
        val lastAttempt = recentLoads[realUrl]
        // The window is 300000 ms: a failure at time t followed by a call at t + 120000 shows
        // errorRes and calls onError without any request.
        if (lastAttempt != null && System.currentTimeMillis() - lastAttempt < 300000) {
            if (errorRes != 0) {
                imageView.setImageResource(errorRes)
            }
            onError?.invoke()
            return
        }
        
        // 清理过期的失败记录
        if (lastAttempt != null && System.currentTimeMillis() - lastAttempt >= 300000) {
            // Drops the stale entry so a later load is tried; a new failure records a fresh time.
            recentLoads.remove(realUrl)
        }
        
        // 已有内存缓存时直接同步显示，避免先闪一次 loading 占位
        val imageLoader = ImageLoaderHolder.get(context)
        try {
            // Looks the cache up by the bare URL string; any exception here falls through to the
            // network path below.
            val cachedImage = imageLoader.memoryCache?.get(MemoryCache.Key(realUrl))?.image
            if (cachedImage != null) {
                // Disposes the pending call and swaps its tag for the marker, so a late callback
                // from that call is ignored.
                val prevCall = imageView.getTag(R.id.coil_request_tag) as? Disposable
                prevCall?.dispose()
                imageView.setTag(R.id.coil_request_tag, requestTagMarker)
                val drawable = cachedImage.asDrawable(context.resources)
                imageView.setTag(R.id.img_url_tag, realUrl)
                imageView.setImageDrawable(drawable)
                onSuccess?.invoke(drawable)
                return
            }
        } catch (_: Throwable) {
        }
        
        // 计算解码尺寸
        val bestSize = getBestSize(imageView)
        // Decode bounds come from getBestSize, so a view not yet laid out decodes at up to
        // 768x768.
        val (decodeWidth, decodeHeight) = bestSize
    
    // 记录本次请求所属的 tag（用于避免串台）
    var requestTag: Disposable? = null

    // 按控件尺寸解码，避免解码全尺寸原图（内存与带宽浪费）
    val request = ImageRequest.Builder(context)
        .data(realUrl)
        .size(decodeWidth, decodeHeight)
        .scale(Scale.FILL)
        .target(
            onStart = {
                if (loadingRes != 0) {
                    // loadingRes 0 leaves whatever the view already shows during the load.
                    imageView.setImageResource(loadingRes)
                }
            },
            onError = { _ ->
                if (requestTag != null && imageView.getTag(R.id.coil_request_tag) != requestTag) return@target
                if (realUrl.isNotBlank()) {
                    // Records the failure time, which makes the throttle above reject this URL for
                    // 300 seconds.
                    recentLoads[realUrl] = System.currentTimeMillis()
                }
                if (errorRes != 0) {
                    // Reached only while this call is still the one in the tag, or before enqueue
                    // has returned and requestTag is still null.
                    imageView.setImageResource(errorRes)
                }
                onError?.invoke()
            },
            onSuccess = { result ->
                if (requestTag != null && imageView.getTag(R.id.coil_request_tag) != requestTag) return@target
                val drawable = result.asDrawable(context.resources)
                imageView.setTag(R.id.img_url_tag, realUrl)
                imageView.setImageDrawable(drawable)
                // 成功时立即清除 URL 记录，允许立即重试
                recentLoads.remove(realUrl)
                onSuccess?.invoke(drawable)
            }
        )
        .apply {
            // 添加请求头
            if (headers.isNotEmpty()) {
                // Copies each parsed header, including Host and User-Agent, into the Coil network
                // headers.
                val cachedHeaders = NetworkHeaders.Builder()
                    .apply {
                        headers.forEach { (key, value) ->
                            set(key, value)
                        }
                    }
                    .build()
                httpHeaders(cachedHeaders)
            }
            // 不使用过渡动画，直接显示
            transitionFactory(Transition.Factory.NONE)
        }
    
    // Cancels any earlier call on this view before the new one starts.
    val currentCall = imageView.getTag(R.id.coil_request_tag) as? Disposable
    currentCall?.dispose()
    val call = imageLoader.enqueue(request.build())
    // The target lambdas capture requestTag, so from here on they compare the view's tag against
    // this call.
    requestTag = call
    imageView.setTag(R.id.coil_request_tag, requestTag)
    }

    private fun getBestSize(imageView: ImageView): Pair<Int, Int> {
        val viewWidth = imageView.width
        val viewHeight = imageView.height

        // 使用控件尺寸，最大不超过 768
        var maxWidth = if (viewWidth > 0) minOf(viewWidth, 768) else 768
        // Each side is capped at 768, and a side of 0 falls back to 768.
        var maxHeight = if (viewHeight > 0) minOf(viewHeight, 768) else 768

        // Example: a 1080x400 view gives 768x400.
        return maxWidth to maxHeight
    }

    /**
     * 统一解析 URL 与请求头（@Cookie/@User-Agent/@Referer/@Headers、data URI）
     */
    fun parseUrlAndHeaders(
        context: Context?,
        urlWithParams: String?
    ): Pair<String, Map<String, String>> {
        // Null or blank input yields an empty URL with no headers.
        if (urlWithParams.isNullOrBlank()) return "" to emptyMap()
        val urlTrim = urlWithParams.trim()

        // The proxy replacement is applied before any suffix parsing.
        val fixedUrl = DefaultConfig.checkReplaceProxy(urlTrim)

        // data: URIs skip the User-Agent lookup and get no headers.
        if (fixedUrl.startsWith("data:")) return fixedUrl to emptyMap()
        var ua =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.114 Safari/537.36"
        try {
            if (context != null) {
                // 从 ua.db 中随机取一个 User-Agent
                val `is`: InputStream = context.assets.open("ua.db")
                // ua.db holds an int count, then one int offset per entry, then UTF strings whose
                // offsets count from the end of that table.
                DataInputStream(`is`).use { dis ->
                    val total = dis.readInt()
                    val index = Random().nextInt(total)
                    dis.skipBytes(index * 4)
                    // readInt reads the chosen entry's offset before the skip; for total = 3 and
                    // index = 1 with offset 20, it skips 4 bytes, reads 20, then skips 4 + 20
                    // bytes to reach the string.
                    dis.skipBytes((total - 1 - index) * 4 + dis.readInt())
                    ua = dis.readUTF()
                }
            }
        } catch (e: IOException) {
            LOG.e(e)
        }

        var realUrl = fixedUrl
        var cookie: String? = null
        var referer: String? = null
        var headerJson: String? = null

        // For this host, a default Referer and the chosen User-Agent are appended unless the URL
        // already carries either suffix.
        if (realUrl.contains("doubanio.com") && !realUrl.contains("@Referer=") && !realUrl.contains("@User-Agent=")) {
            realUrl = "$realUrl@Referer=https://api.douban.com/@User-Agent=$ua"
        }
        if (realUrl.contains("@Headers=")) {
            // The value runs up to the next @ and is URL-decoded; if decoding fails, the raw text
            // is kept.
            headerJson = realUrl.split("@Headers=")[1].split("@")[0]
            try {
                headerJson = URLDecoder.decode(headerJson, "UTF-8")
            } catch (_: Throwable) {
            }
        }
        // Each suffix value ends at the next @, so values cannot contain @ themselves.
        if (realUrl.contains("@Cookie=")) cookie = realUrl.split("@Cookie=")[1].split("@")[0]
        if (realUrl.contains("@User-Agent=")) ua = realUrl.split("@User-Agent=")[1].split("@")[0]
        if (realUrl.contains("@Referer=")) referer = realUrl.split("@Referer=")[1].split("@")[0]
        realUrl = realUrl.split("@")[0]

        if (realUrl.isBlank()) return "" to emptyMap()

        val headers = HashMap<String, String>()
        // When @Headers is present, the Cookie, User-Agent and Referer values are not used; the
        // JSON alone supplies the headers.
        if (!headerJson.isNullOrBlank()) {
            try {
                // Only primitive JSON values are kept, as strings; objects, arrays and nulls are
                // dropped, and malformed JSON leaves only Host.
                val json = Gson().fromJson(headerJson, JsonObject::class.java)
                json.keySet().forEach { key ->
                    val prim = json.get(key)?.takeIf { it.isJsonPrimitive }
                    val value = prim?.asString
                    if (value != null) headers[key] = value
                }
            } catch (_: Throwable) {
            }
        } else {
            if (!cookie.isNullOrBlank()) headers["Cookie"] = cookie
            headers["User-Agent"] = ua
            if (!referer.isNullOrBlank()) headers["Referer"] = referer
        }
        try {
            val parsedUrl = URL(realUrl)
            val host = if (parsedUrl.port != -1) "${parsedUrl.host}:${parsedUrl.port}" else parsedUrl.host
            if (host != null) headers["Host"] = host
        } catch (_: Throwable) {
        }
        return realUrl to headers
    }

    /**
     * 按指定像素尺寸加载图片，失败时返回 null。
     */
    suspend fun fetchBitmap(context: Context, urlWithParams: String?, maxWidthPx: Int): Drawable? {
        val (realUrl, headers) = parseUrlAndHeaders(context, urlWithParams)
        if (realUrl.isBlank()) return null
        return try {
            val imageLoader = ImageLoaderHolder.get(context)
            // The request bounds both sides by maxWidthPx and uses the same header handling as
            // loadImage, but without caching checks or failure throttling.
            val request = ImageRequest.Builder(context)
                .data(realUrl)
                .size(maxWidthPx, maxWidthPx)
                .scale(Scale.FILL)
                .apply {
                    if (headers.isNotEmpty()) {
                        httpHeaders(
                            NetworkHeaders.Builder().apply {
                                headers.forEach { (k, v) -> set(k, v) }
                            }.build()
                        )
                    }
                }
                .build()
            val result = imageLoader.execute(request)
            if (result is SuccessResult) {
                result.image.asDrawable(context.resources)
            } else null
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still cancels; any other error
            // yields null.
            throw e
        } catch (_: Throwable) {
            null
        }
    }
}
