package unnamed

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.net.URLDecoder
import java.util.HashMap
import java.util.concurrent.CancellationException

internal suspend fun ParseRepository.fetchTextFromUrl(url: String): String? {
	if (url.isBlank()) return null

	if (!url.contains("127.0.0.1") && !url.contains("localhost")) {
		return try {
			fetcher.fetchString(url, emptyMap())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			null
		}
	} else {
		val params: HashMap<String, String> = HashMap<String, String>()
		try {
			val queryString = URL(url).query
			if (queryString != null && queryString.isNotEmpty()) {
				val pairs: List<String> = queryString.split("&")
				for (pair in pairs) {
					val idx = pair.indexOf('=')
					// idx > 0 skips pairs without '=' or with an empty key. "a=1&b=x%20y" yields
					// a→"1" and b→"x y", and a repeated key keeps its last value.
					if (idx > 0) {
						val key: String = pair.substring(0, idx)
						params.put(
							key, URLDecoder.decode(
								pair.substring(idx + 1),
								"UTF-8"
							)
						)
					}
				}
			}
		} catch (ignored: Throwable) {
		}

        return try {
            val result = apiConfig.proxyLocal(params) ?: return null
            if (result.size < 3) return null
            val input: InputStream = (result[2] as? InputStream) ?: return null

            BufferedReader(InputStreamReader(input, Charsets.UTF_8)).use { reader ->
                reader.readText()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }
}
