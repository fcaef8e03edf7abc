/*
 * Awaits source.openConnection() and stores its result in the shared ObjectRef for the caller to
 * read afterwards.
 */
package unnamed

import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope

class ConnectionResultAwaiter(
    private val connection: ObjectRef<Any?>,
    private val source: ConnectionSource
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = source.openConnection()
        connection.element = result
    }
}
