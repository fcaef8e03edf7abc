package unnamed

/**
 * Result of resolving a play address through a parser: the address to play and the headers it
 * needs, or an error text. [parseSource] names where the address came from (the parser, or the
 * page a sniffed video was found on), for display.
 */
data class ParseResult(
    val url: String = "",
    val headers: Map<String, String>? = null,
    val error: String? = null,
    val parseSource: String? = null,
)
