package unnamed

/**
 * What [ParseRepository.parse] gives: the first result (or null) and the channel the remaining
 * parsers keep sending their results to.
 */
data class ParseOutcome(
    val result: ParseResult?,
    val backupSource: BackupSource?,
)
