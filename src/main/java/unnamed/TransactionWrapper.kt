/*
 * Runs the body on a connection through useConnection, wrapped in a TransactionCoroutine.
 */
package unnamed

suspend fun <R> SupportDatabase.runTransaction(
	isReadOnly: Boolean,
	inTransaction: Boolean,
	body: (Database) -> R
): R {
	return useConnection(isReadOnly, TransactionCoroutine(inTransaction, isReadOnly, this, body))
}
