package unnamed

/**
 * A video address caught while a parse page loads: the address, the headers to play it with,
 * and the name of the parser whose frame asked for it (empty when not known).
 */
data class SniffedVideo(
    val url: String,
    val headers: Map<String, String>,
    val parseName: String
)
