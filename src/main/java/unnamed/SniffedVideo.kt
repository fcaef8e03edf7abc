package unnamed

/**
 * A video address caught while a parse page loaded in a WebView, with the headers to play it and
 * the name of the parser whose page loaded it ("" when unknown).
 */
data class SniffedVideo(
    val url: String,
    val headers: Map<String, String>,
    val parseName: String,
)
