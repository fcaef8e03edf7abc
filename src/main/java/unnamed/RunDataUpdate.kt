/*
 * Passes dataUpdate to DataUpdate.process from a suspending context.
 */
package unnamed

suspend fun runDataUpdate(dataUpdate: DataUpdate) {
    DataUpdate.process(dataUpdate)
}
