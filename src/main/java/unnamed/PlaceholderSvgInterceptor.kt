/*
 * Drops small placeholder SVGs returned by the server. It inspects only SVG responses that contain
 * a text element, and reads their width and height, falling back to the viewBox. When the largest
 * of these sizes is at most 128, it fails the call with an IOException.
 */
package unnamed

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 占位图SVG拦截：丢弃站点下发的占位 SVG。
 * 判定标准：SVG 中出现 <text>，且画布尺寸 <= 128。
 */
class PlaceholderSvgInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val contentType = response.header("Content-Type").orEmpty()
        if (!contentType.contains("svg", true)) return response
        // peekBody reads at most 4096 bytes without consuming the body, so a response that is
        // passed through stays readable.
        val body = runCatching { response.peekBody(4096).string() }.getOrNull().orEmpty()
        if (body.isBlank()) return response
        if (!body.contains("<svg", true) || !body.contains("<text", true)) return response

        val sizes = mutableListOf<Int>()
        // Only whole-number attributes count; a value such as "50%" does not match.
        Regex("width=\"(\\d+)\"").findAll(body).forEach { m -> m.groupValues[1].toIntOrNull()?.let { sizes.add(it) } }
        Regex("height=\"(\\d+)\"").findAll(body).forEach { m -> m.groupValues[1].toIntOrNull()?.let { sizes.add(it) } }
        if (sizes.isEmpty()) {
            // For example, viewBox="0 0 100 50" adds 100 and 50.
            Regex("viewBox=\"([^\"]+)\"").find(body)?.let { m ->
                val floats = m.groupValues[1].trim().split(Regex("[\\s,]+")).mapNotNull { s ->
                    s.toFloatOrNull()
                }
                dimensionValues(floats)?.forEach { sizes.add(it.toInt()) }
            }
        }
        val maxDim = sizes.maxOrNull() ?: return response
        // For example, width 120 and height 200 give 200, and the response passes.
        if (maxDim > 128) return response

        response.close()
        throw IOException("expired placeholder svg")
    }
}

/** The width and height of a viewBox "minX minY width height"; null unless it has four numbers. */
private fun dimensionValues(values: List<Float>): List<Float>? =
    if (values.size >= 4) listOf(values[2], values[3]) else null
