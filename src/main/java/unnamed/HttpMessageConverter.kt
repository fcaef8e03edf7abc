package unnamed

import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response

abstract class HttpMessageConverter {
  companion object {
    /**
     * Creates a [CachedResponse] from the given OkHttp [response].
     *
     * This method extracts and maps the status code, timestamps, and headers from the response.
     * Header names are lowercased. The response body source, if any, is wrapped in a
     * [ResponseBodySource].
     *
     * @param response The OkHttp response to convert.
     * @return The converted cached response.
     */
    fun fromResponse(response: Response): CachedResponse {
      val statusCode = response.code
      val sentRequestAtMillis = response.sentRequestAtMillis
      val receivedResponseAtMillis = response.receivedResponseAtMillis
      // Names differing only in case share one list, keeping arrival order: "Set-Cookie: a" and
      // "set-cookie: b" give "set-cookie" -> [a, b].
      val headers = CachedHeaders(
        response.headers.groupBy(
          keySelector = { it.first.lowercase() }, valueTransform = { it.second }
        ).toMap()
      )
      // With no response body, the cached source is null.
      val body = response.body?.source()?.let { source ->
        ResponseBodySource(source)
      }

      return CachedResponse(
        statusCode = statusCode,
        sentRequestAtMillis = sentRequestAtMillis,
        receivedResponseAtMillis = receivedResponseAtMillis,
        headers = headers,
        source = body,
        response = response,
      )
    }

    /**
     * Converts the given [request] into an OkHttp [Request].
     *
     * This method sets the URL, HTTP method, and headers from the provided `request`.
     * The built request carries no body.
     *
     * @param request The [RequestData] to convert.
     * @return The built [Request] object.
     */
    suspend fun toRequest(request: RequestData): Request {
      val builder = Request.Builder()

      builder.url(request.url)
      // The body is always null, so the method must be one OkHttp accepts without a body. POST or
      // PUT throws here.
      builder.method(request.method, null)

      val headers = Headers.Builder()

      // Each value becomes its own header line, and non-ASCII values are not rejected.
      request.headers.data
        .forEach { (key, values) -> values.forEach { headers.addUnsafeNonAscii(key, it) } }

      builder.headers(headers.build())

      return builder.build()
    }
  }
}
