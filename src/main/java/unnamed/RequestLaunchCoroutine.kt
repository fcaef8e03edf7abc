/*
 * Runs the image request in a child async using the context from options.components, then suspends
 * until its result arrives.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun CoroutineScope.RequestLaunchCoroutine(
        imageRequestRunner: ImageRequestRunner,
        request: ImageRequest,
    ): Any? {
        val deferred = async(imageRequestRunner.options.components.value) {
            imageRequestRunner.requestService.execute(request)
        }
        request.lifecycle
        return deferred.await()
}
