/*
 * Runs PendingChangesQuery for the owner in an immediate transaction and returns its set. It
 * returns an empty set if a transaction is already open or an SQLException occurs.
 */
package unnamed

import android.database.SQLException

class PendingSetLoader(private val owner: ChangeTracker) {

    suspend fun load(scope: TransactionConnection): Set<*> {
        if (scope.inTransaction()) return emptySet<Any>()
        return try {
            val block = PendingChangesQuery(owner)
            scope.withTransaction(TransactionType.IMMEDIATE, block) as Set<*>
        } catch (e: SQLException) {
            emptySet<Any>()
        }
    }
}
