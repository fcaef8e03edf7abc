/*
 * Runs the request through execute, always passing 1 as the second argument.
 */
package unnamed

internal suspend inline fun ImageRequestRunner.executeRequest(request: ImageRequest): ImageResult {
    return execute(request, 1)
}
