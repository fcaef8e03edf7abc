package unnamed

/**
 * Option tables of the home settings. The "home_num" preference is an index into [recordLimits]:
 * how many play-history records are kept.
 */
object HomeOptions {
    @JvmField
    val recordLimits: IntArray = intArrayOf(20, 40, 60, 80, 100)
}
