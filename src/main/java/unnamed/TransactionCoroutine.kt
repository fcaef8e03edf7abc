/*
 * Runs a database block directly or in a transaction, syncing the invalidation tracker before
 * writes and refreshing it after.
 */
package unnamed

class TransactionCoroutine(
  private val inTransaction: Boolean,
  private val isReadOnly: Boolean,
  private val supportDatabase: SupportDatabase,
  private val block: (Database) -> Any?,
) {
  suspend fun run(transactor: Transactor): Any? {
    /**
     * If we are NOT in a transaction, we will run the block directly on the
     * underlying [Database].
     */
    if (!inTransaction) {
      val source = (transactor as Sourced).source
      return block(source)
    }
    // Read-only blocks start DEFERRED; writes take IMMEDIATE.
    val type = if (isReadOnly) TransactionType.DEFERRED else TransactionType.IMMEDIATE
    // Sync only when a write opens the outermost transaction.
    if (!(isReadOnly || transactor.inTransaction())) {
      supportDatabase.invalidationTracker.sync()
    }
    val coroutine = TransactionBlockCoroutine(block)
    val result = transactor.withTransaction(type, coroutine::run)
    // Refresh only once the outermost write transaction has closed.
    if (!isReadOnly && !transactor.inTransaction()) {
      with(supportDatabase.invalidationTracker) {
        refresher.refreshAsync(beforeRefresh, afterRefresh)
      }
    }
    return result
  }
}
