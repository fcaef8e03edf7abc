package unnamed

/**
 * Reply of one parse site, read from its JSON: the address (empty on error), whether that
 * address is a page that still has to be sniffed in a WebView, and the play headers it asked for.
 */
data class SiteResult(
    val url: String,
    val error: String?,
    val needsSniff: Boolean,
    val headers: Map<String, String>?,
)
