/*
 * Picks a parser by the bean's type. Only type 4 reads the header lists and wraps the Base64 URL
 * in a loopback proxy request.
 */
package unnamed

import android.net.Uri
import android.util.Base64
import com.github.ralmelia.Proxy
import com.draradex.kotlin.core.common.bean.ParseBean
import com.draradex.kotlin.debug.R
import kotlinx.coroutines.coroutineScope

/**
 * Resolves [url] with the parser chosen by the type of [parseBean].
 * Type 4 goes through the local proxy's SuperParse with the URL encoded in Base64.
 */
private suspend fun ParseRepository.ParseSourceCoroutine(url: String, parseBean: ParseBean, flag: String): ParseResult {
        // An empty URL returns an empty result before any parser or the proxy is used.
        if (url.isEmpty()) {
            return ParseResult(url = "")
        }
        return when (parseBean.type) {
            0 -> parseType0(parseBean, url)
            1 -> parseType1(parseBean, url)
            2, 3 -> parseType1(parseBean, url)
            4 -> {
                val (jarList, jsList) = readHeaders()
                // There is no parse site only when both lists are empty; one non-empty list is
                // enough to go on.
                if (jarList.isEmpty() && jsList.isEmpty()) {
                    return ParseResult(url = "", error = context.getString(R.string.play_err_no_parse_site))
                }
                val caller = Uri.encode(flag)
                // URL_SAFE with NO_WRAP keeps '+', '/' and line breaks out of the encoded URL so
                // it can sit in the query string.
                val b64 = Base64.encodeToString(url.toByteArray(charset("UTF-8")), Base64.URL_SAFE or Base64.NO_WRAP)
                val path = "http://127.0.0.1:${Proxy.getPort()}/proxy?go=SuperParse&flag=$caller&url=$b64"
                return coroutineScope {
                    parseSuperLambda(jsList, this@ParseSourceCoroutine, jarList, url, path)
                }
            }
            else -> ParseResult(url = url)
        }
}
