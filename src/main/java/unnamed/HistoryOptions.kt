package unnamed

/**
 * Option values of the history-size setting ("home_num"): the stored preference is an index into
 * COUNTS, and the count is the number of watch records kept.
 */
object HistoryOptions {
    @JvmField
    val COUNTS = intArrayOf(20, 40, 60, 80, 100)
}
