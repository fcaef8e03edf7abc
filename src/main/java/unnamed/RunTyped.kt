/*
 * Forwards type and block to runner.runBlock and returns its result unchanged.
 */
package unnamed

suspend fun runTyped(runner: TypeRunner, type: TypeKey, block: suspend (DelegatingProvider) -> Any?): Any? {
    return runner.runBlock(type, block)
}
