/*
 * Runs the block on the provider's source; the provider must implement Sourced.
 */
package unnamed

class TransactionBlockCoroutine(
  private val block: (Database) -> Any?,
) {
  suspend fun run(provider: DelegatingProvider): Any? {
    return block((provider as Sourced).source)
  }
}
