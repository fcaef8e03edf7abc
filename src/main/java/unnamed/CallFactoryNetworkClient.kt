/*
 * Turns a RequestData into an OkHttp call, enqueues it asynchronously and suspends until the
 * callback fires. A response resumes the coroutine and a failure rethrows its IOException. The
 * response is converted into a CachedResponse and handed to the caller's block, and the block's
 * result becomes the return value.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

data class CallFactoryNetworkClient(
    val callFactory: Call.Factory,
) : NetworkClient {
    companion object {
        @JvmStatic
        suspend fun <T> execute(
            callFactory: Call.Factory,
            request: RequestData,
            block: suspend (CachedResponse) -> T,
        ): T {
            val okRequest = request.toRequest()
            val call = callFactory.newCall(okRequest)

            // Cancelling the waiting coroutine cancels the in-flight call. use closes the Response
            // once block returns, so block must read everything it needs before then.
            return suspendCancellableCoroutine<Response> { continuation ->
                continuation.invokeOnCancellation { call.cancel() }
                call.enqueue(
                    object : Callback {
                        override fun onResponse(call: Call, response: Response) {
                            continuation.resume(response)
                        }

                        override fun onFailure(call: Call, e: IOException) {
                            continuation.resumeWithException(e)
                        }
                    },
                )
            }.use { it.toNetworkResponse().let { res -> block(res) } }
        }
    }
}
