package unnamed

object InvokeAllCollector {
  /**
   * Lets [api] fill a list of functions from [invokeFns], then invokes each of them in turn.
   * The first failure is rethrown at the end, with later ones added as suppressed.
   *
   * @param invokeFns The list of suspendable functions handed to the fill block.
   * @param api The API that runs the fill block.
   */
  suspend fun invokeAll(owner: InvokeAllCollector, invokeFns: List<suspend () -> Unit>, api: UpdateApi) {
    // Filled during api.update; nothing here runs until update returns.
    val flowFns = ArrayList<suspend () -> Unit>()
    val fillBlock = RunMigrationsCoroutine(invokeFns, flowFns, null)
    api.update(fillBlock)
    var exception: Throwable? = null
    // Every function runs even after an earlier one fails.
    for (flowFn in flowFns) {
      try {
        flowFn()
      } catch (throwable: Throwable) {
        if (exception == null) {
          exception = throwable
        } else {
          exception.addSuppressed(throwable)
        }
      }
    }
    // The first failure is thrown, with later ones attached as suppressed.
    exception?.let { throw it }
  }
}
