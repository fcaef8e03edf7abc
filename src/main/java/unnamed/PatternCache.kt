package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * Compiled ad-rule regexes, kept so each rule is compiled once per process.
 */
object PatternCache {
    private val cache = ConcurrentHashMap<String, Pattern>()

    @JvmStatic
    fun get(rule: String): Pattern = cache.getOrPut(rule) { Pattern.compile(rule) }
}
