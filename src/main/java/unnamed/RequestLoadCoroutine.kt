/*
 * Runs the loader's interceptor chain from depth 0, with the request as both the current and the
 * initial request. Memory-cache reads are allowed only when memoryCachedTransformation is
 * non-null.
 */
package unnamed

private suspend fun RequestLoadCoroutine(
    request: ImageRequest,
    self: ImageLoaderImpl,
    size: Size,
    writer: EventListener?,
    memoryCachedTransformation: Placeholder2?
): Any? = RequestLoader(
    request = request,
    parent = self.components.interceptors,
    depth = 0,
    initialRequest = request,
    previousSize = size,
    writer = writer,
    allowMemoryCacheRead = memoryCachedTransformation != null
).execute()
