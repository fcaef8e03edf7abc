/*
 * Builds a component registry from the configuration when constructed, then executes single image
 * requests against it. execute first fills in request defaults and optionally waits for a
 * lifecycle to start. It then shows a placeholder, runs the interceptor chain on the request's
 * dispatcher and applies the success or error outcome to the target's ImageView. The view is
 * touched only if it still carries the same request tag. config, requestService and components are
 * shared by the init block and execute.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.draradex.kotlin.debug.R
import java.io.File
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.coroutineContext
import okio.Path

class ImageRequestRunner constructor(val config: ConfigSource) {
    companion object {
        const val INITIAL_VALUE = 0
        /**
         * newUpdater looks up the field by the name "e" when the class loads, so that field must
         * stay a volatile Int with exactly this name.
         */
        private val executeStateUpdater =
            AtomicIntegerFieldUpdater.newUpdater(ImageRequestRunner::class.java, "e")
    }

    @Volatile
    @JvmField
    var e: Int = 0

    val scope = createScope(mergeContexts(newJob(), ScopeContextElement(ScopeContextKey.DEFAULT, 1)))
    val requestService: RequestService
    val components: ComponentStore

    init {
        // The holder gets a weak reference to this runner plus callback objects, and is later
        // handed to LoadInterceptor.
        val lifecycleHolder = LifecycleWrapper()
        lifecycleHolder.ref = WeakReference(this)
        lifecycleHolder.callbacks = ComponentCallbacksListener(lifecycleHolder, this)
        lifecycleHolder.trim = MemoryTrimCallbacks(lifecycleHolder)
        this.requestService = RequestService(this)

        val source = config.component
        val builder = ComponentStoreBuilder(0)
        // toMutableList copies, so the builder's additions never change the configuration's own
        // lists.
        builder.interceptors = source.interceptors.toMutableList()
        builder.mappers = source.mappers.toMutableList()
        builder.keyers = source.keyers.toMutableList()
        val fetcherThunks = ArrayList<Any>()
        for (entry in source.fetcherFactories.value) {
            fetcherThunks.add(ComponentThunk(3, entry))
        }
        builder.fetcherFactories = fetcherThunks
        val decoderThunks = ArrayList<Any>()
        for (factory in source.decoderFactories.value) {
            decoderThunks.add(DecoderThunk(factory, 1))
        }
        builder.decoderFactories = decoderThunks
        // These casts require the builder fields to still be ArrayLists; otherwise they throw
        // ClassCastException.
        val interceptors = builder.interceptors as ArrayList<Any>
        val fetchers = builder.fetcherFactories as ArrayList<Any>
        val keyers = builder.keyers as ArrayList<Any>
        val decoders = builder.decoderFactories as ArrayList<Any>

        val engine = config.engine
        // An absent extra counts as true, so the two extra components are added unless the flag is
        // explicitly false.
        if ((engine.extras.values.get(defaultComponentsKey) ?: true) as Boolean) {
            fetchers.add(IndexedComponent(18))
            decoders.add(IndexedComponent(19))
        }
        // Entries are appended in this order, and the toList copies at the end keep that order.
        builder.addMapper(IndexedMapper(0), Uri::class)
        builder.addMapper(IndexedMapper(3), Int::class)
        keyers.add(TypedEntry(IndexedKeyer(0), ImageUri::class))
        builder.addFetcher(IndexedFetcher(0), ImageUri::class)
        builder.addFetcher(IndexedFetcher(4), ImageUri::class)
        builder.addFetcher(IndexedFetcher(9), ImageUri::class)
        builder.addFetcher(IndexedFetcher(6), Drawable::class)

        // The limit defaults to 4 when unset; the same limiter is shared by the platform and
        // standard decoders.
        val parallelism = ((engine.extras.values.get(concurrencyLimitKey) ?: 4) as Number).toInt()
        val limiter = ConcurrencyLimiter(parallelism)
        // The platform decoder is added only on API 29 or later, when its flag is not false and
        // the decode mode is DEFAULT. It then sits before the standard decoder in the list.
        if (Build.VERSION.SDK_INT >= 29) {
            if ((engine.extras.values.get(platformDecoderKey) ?: true) as Boolean) {
                val mode = (engine.extras.values.get(decodeModeKey) ?: DecodeMode.DEFAULT) as DecodeMode
                if (mode == DecodeMode.DEFAULT) {
                    decoders.add(DecoderThunk(PlatformDecoder(limiter), 0))
                }
            }
        }
        // The standard decoder is added on every API level, with the mode read again in case it is
        // not DEFAULT.
        val decodeMode = (engine.extras.values.get(decodeModeKey) ?: DecodeMode.DEFAULT) as DecodeMode
        decoders.add(DecoderThunk(StandardDecoder(limiter, decodeMode), 0))

        builder.addMapper(IndexedMapper(1), File::class)
        builder.addFetcher(IndexedFetcher(8), ImageUri::class)
        builder.addFetcher(IndexedFetcher(3), ByteBuffer::class)
        builder.addMapper(IndexedMapper(4), String::class)
        builder.addMapper(IndexedMapper(2), Path::class)
        keyers.add(TypedEntry(DefaultKeyer(), ImageUri::class))
        keyers.add(TypedEntry(IndexedKeyer(1), ImageUri::class))
        builder.addFetcher(IndexedFetcher(7), ImageUri::class)
        builder.addFetcher(IndexedFetcher(2), ByteArray::class)
        builder.addFetcher(IndexedFetcher(5), ImageUri::class)
        builder.addFetcher(IndexedFetcher(1), Bitmap::class)
        // LoadInterceptor goes last, after every configured interceptor.
        interceptors.add(LoadInterceptor(this, lifecycleHolder, this.requestService))

        // toList snapshots each list, so the store does not follow later builder changes.
        this.components = ComponentStore(
            interceptors.toList(),
            (builder.mappers as ArrayList<Any>).toList(),
            keyers.toList(),
            fetchers.toList(),
            decoders.toList()
        )
    }

    /**
     * requestType 0 means enqueue: only then is a lifecycle looked up from the context and
     * awaited. Cancellation is rethrown; any other throwable becomes an error result.
     */
    suspend fun execute(request: ImageRequest, requestType: Int): LoadResult {
        val job = currentJob(coroutineContext)
        val isEnqueue = requestType == 0
        val context = request.context

        // Explicit lifecycle from the request, else the first lifecycle owner in the context chain
        var lifecycle = getExtra(request, lifecycleKey) as Lifecycle?
        if (lifecycle == null && isEnqueue) {
            // Example: a ContextWrapper around an activity that is a LifecycleOwner yields the
            // activity's lifecycle. A plain non-wrapper context ends the walk with no lifecycle.
            var current: Context = context
            while (true) {
                if (current is LifecycleOwner) {
                    lifecycle = current.lifecycle
                    break
                }
                if (current !is ContextWrapper) {
                    break
                }
                current = current.baseContext
            }
        }
        // Without a lifecycle, the callbacks track only the coroutine job.
        val lifecycleCallbacks = if (lifecycle != null) LifecycleCallbacks(lifecycle, job) else Callbacks(job)

        val requestBuilder = ImageRequestBuilder(request, context)
        requestBuilder.engine = (requestService.owner as ImageRequestRunner).config.engine

        val requestSize = request.size
        val definedSource = requestSize.sizeSource
        val requestSource: SizeSource
        // A request without a size source gets DEFAULT, which in turn picks the precision below.
        if (definedSource == null) {
            requestSource = SizeSource.DEFAULT
            requestBuilder.sizeSource = requestSource
        } else {
            requestSource = definedSource
        }
        if (requestSize.sizeResolver == null) {
            requestBuilder.sizeResolver = request.defaultSizeResolver
        }
        if (requestSize.precision == null) {
            // Example: no defined source gives DEFAULT and therefore INEXACT, while any explicitly
            // set source gives EXACT.
            val precision =
                if (definedSource == null && requestSource == SizeSource.DEFAULT) Precision.INEXACT else Precision.EXACT
            requestBuilder.precision = precision
        }
        val newRequest = requestBuilder.build()
        val eventListener = RequestEvents.NONE
        try {
            // The exception is caught below and turned into an error result, so the target's error
            // view still updates.
            if (newRequest.data == MissingData) {
                throw MissingDataException("The request's data is null.")
            }
            // start runs before the await, and the finally block calls complete on every path,
            // including cancellation.
            lifecycleCallbacks.start()
            if (requestType == 0) {
                lifecycleCallbacks.awaitStarted()
            }

            val target = newRequest.target
            if (target != null) {
                // The request's placeholder factory is tried first, and the defaults' factory runs
                // only when it returns null. Either result is discarded.
                if (newRequest.placeholderFactory.invoke(newRequest) == null) {
                    newRequest.defaults.placeholderFactory.invoke(newRequest)
                }
                val startView = target.startView as ImageView
                // A view whose URL tag already equals the start URL keeps its current image. A
                // placeholderRes of 0 means none is set.
                if (startView.getTag(R.id.img_url_tag) != target.startUrl as String) {
                    val placeholderRes = target.placeholderRes
                    if (placeholderRes != 0) {
                        startView.setImageResource(placeholderRes)
                    }
                }
            }

            // The size is resolved before switching to the request's dispatcher.
            val targetSize = newRequest.sizeSource.resolve()
            val requestExecute: LoadResult = runWithContext(newRequest.dispatcher) {
                RequestChain(newRequest, this@ImageRequestRunner, targetSize, eventListener, null).proceed()
            }

            when (requestExecute) {
                is SuccessResult -> {
                    val successTarget = newRequest.target
                    if (successTarget != null) {
                        val image = requestExecute.image
                        val imageTarget = successTarget.successView as ImageView
                        // The identity check skips views that were rebound to another request; the
                        // result is still returned.
                        if (imageTarget.getTag(R.id.coil_request_tag) === (successTarget.successRequestTag as ObjectRef<*>).element) {
                            // Tagging the URL lets a later request for the same URL skip the
                            // placeholder at the check above.
                            imageTarget.setTag(R.id.img_url_tag, successTarget.successUrl as String)
                            val drawableResources = (successTarget.context as Context).resources
                            val drawable = imageToDrawable(image, drawableResources)
                            imageTarget.setImageDrawable(drawable)
                            val success = successTarget.onSuccess as Function1<Drawable, Unit>?
                            if (success != null) {
                                success.invoke(drawable)
                            }
                        }
                    }
                }
                is ErrorResult -> {
                    val errorTarget = newRequest.target
                    if (errorTarget != null) {
                        val imageTarget2 = errorTarget.errorView as ImageView
                        if (imageTarget2.getTag(R.id.coil_request_tag) === (errorTarget.errorRequestTag as ObjectRef<*>).element) {
                            // Records when this cache key last failed.
                            ImageLoadTracker.recentLoads.put(errorTarget.cacheKey as String, System.currentTimeMillis())
                            // The error image is shown only when the view is not tagged with this
                            // URL. The onError callback runs either way.
                            if (imageTarget2.getTag(R.id.img_url_tag) != errorTarget.errorUrl as String) {
                                imageTarget2.setTag(R.id.img_url_tag, null)
                                val errorRes = errorTarget.errorRes
                                if (errorRes != 0) {
                                    imageTarget2.setImageResource(errorRes)
                                }
                            }
                            val fail = errorTarget.onError as Function0<Unit>?
                            if (fail != null) {
                                fail.invoke()
                            }
                        }
                    }
                }
            }
            return requestExecute
        } catch (throwable: Throwable) {
            // Cancellation is propagated so the coroutine ends without producing an error result.
            if (throwable is CancellationException) {
                throw throwable
            }
            // Any other failure is wrapped as an error result and applied to the view the same way
            // as a returned ErrorResult.
            val errorExecute = createErrorResult(newRequest, throwable)
            val errorTarget = newRequest.target
            if (errorTarget != null) {
                val imageTarget2 = errorTarget.errorView as ImageView
                if (imageTarget2.getTag(R.id.coil_request_tag) === (errorTarget.errorRequestTag as ObjectRef<*>).element) {
                    ImageLoadTracker.recentLoads.put(errorTarget.cacheKey as String, System.currentTimeMillis())
                    if (imageTarget2.getTag(R.id.img_url_tag) != errorTarget.errorUrl as String) {
                        imageTarget2.setTag(R.id.img_url_tag, null)
                        val errorRes = errorTarget.errorRes
                        if (errorRes != 0) {
                            imageTarget2.setImageResource(errorRes)
                        }
                    }
                    val fail = errorTarget.onError as Function0<Unit>?
                    if (fail != null) {
                        fail.invoke()
                    }
                }
            }
            return errorExecute
        } finally {
            lifecycleCallbacks.complete()
        }
    }

    fun memoryCache(): MemoryCacheImpl {
        // Each call reads config.memoryCache.value.
        return config.memoryCache.value
    }
}
