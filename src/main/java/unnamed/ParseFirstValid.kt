package unnamed

import com.draradex.kotlin.core.common.bean.ParseBean

/**
 * Tries the JSON parsers one after another and gives the first address one of them finds, or
 * null when none does.
 */
internal suspend fun parseFirstValid(jsonBeans: List<ParseBean>, repo: ParseRepository, videoUrl: String): ParseResult? {
    for (bean in jsonBeans) {
        val result = repo.parseUrl(bean, videoUrl)
        if (result != null && result.url.isNotEmpty()) return result
    }
    return null
}
