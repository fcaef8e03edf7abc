package unnamed

import java.net.URI
import java.util.regex.Pattern

/**
 * Patterns and shared state of the M3U8 purifier (M3u8Purifier).
 */
object M3u8Patterns {

    /** Segments removed by the current purify run; reset by the purifier before each run. */
    @Volatile
    @JvmField
    var removedCount = 0

    /**
     * Rule-based ad filtering (the site ad rules) is applied while this is set; null turns it
     * off.
     */
    @Volatile
    @JvmField
    var adConfig: Boolean? = true

    /** The URI attribute of an #EXT-X-KEY line; group 1 is the URI. */
    @JvmField
    val keyUriPattern: Pattern = Pattern.compile("URI=\"(.*?)\"")

    /** The duration of an #EXTINF line; group 1 is the duration in seconds. */
    @JvmField
    val extinfPattern: Pattern = Pattern.compile("#EXTINF:(\\d+(?:\\.\\d+)?)")

    /** A block from one #EXT-X-DISCONTINUITY up to the next one or the end of the playlist. */
    @JvmField
    val segmentBlockPattern: Pattern = Pattern.compile("#EXT-X-DISCONTINUITY[\\s\\S]*?(?=#EXT-X-DISCONTINUITY|$)")

    /** Share of the largest count among all counts: {a=8, b=2} gives 0.8; an empty map gives 0. */
    @JvmStatic
    fun dominantRatio(counts: Map<String, Int>): Double {
        val total = counts.values.sum()
        if (total <= 0) return 0.0
        return (counts.values.maxOrNull() ?: 0).toDouble() / total
    }

    /**
     * Makes [uri] absolute against the playlist's [baseUrl]: absolute URIs stay, "//host/x" takes
     * the base's scheme, "/x" the base's scheme and host, anything else is resolved relative to the
     * base folder.
     */
    @JvmStatic
    fun resolve(baseUrl: String, uri: String): String {
        val value = uri.trim()
        if (value.isEmpty() || value.startsWith("http://") || value.startsWith("https://")) return value
        return try {
            URI(baseUrl).resolve(value).toString()
        } catch (_: Throwable) {
            val schemeEnd = baseUrl.indexOf("://")
            when {
                value.startsWith("//") && schemeEnd > 0 -> baseUrl.substring(0, schemeEnd + 1) + value
                value.startsWith("/") && schemeEnd > 0 -> {
                    val hostEnd = baseUrl.indexOf('/', schemeEnd + 3)
                    (if (hostEnd > 0) baseUrl.substring(0, hostEnd) else baseUrl) + value
                }
                else -> baseUrl.substring(0, baseUrl.lastIndexOf('/') + 1) + value
            }
        }
    }
}
