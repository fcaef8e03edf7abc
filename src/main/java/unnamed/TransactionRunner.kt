/*
 * Runs a block on a database connection and wraps it in a transaction only when one is requested
 * and a pooled connection is usable.
 */
package unnamed

class TransactionRunner(
    private val db: SupportDatabase,
    private val block: (DatabaseSession) -> Any?,
    private val inTransaction: Boolean,
    private val isReadOnly: Boolean,
) {
    suspend operator fun invoke(): Any? {
        // In compatibility mode with a transaction already open, this is false, so no new
        // transaction is requested even when inTransaction is true.
        val usePooledConnection = !db.inCompatibilityMode() || !db.inTransaction()
        val shouldUseTransaction = inTransaction && usePooledConnection

        return db.useConnection(
            isReadOnly,
            ConnectionBlock(null, db, block, shouldUseTransaction, isReadOnly)
        )
    }
}
