package unnamed

/**
 * [flag] is not used; the sink is awaited in every case.
 */
private suspend fun BaseFileSink.AwaitFlagCoroutine(flag: Boolean): Any? {
        // The result is whatever awaitFlush returns; flag never affects it.
        return awaitFlush()
}
