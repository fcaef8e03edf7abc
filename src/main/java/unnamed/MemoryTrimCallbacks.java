/*
 * Reacts to system memory signals for an image request runner that the holder keeps only through a
 * weak reference. Each callback locks the holder, and if the runner has been collected it releases
 * the holder instead of trimming. Otherwise trim levels map to actions: 40 or more clears the
 * memory cache, 20 to 39 registers the holder's callbacks with the runner's context, 10 to 19
 * halves the cache, and lower levels do nothing.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.ref.WeakReference;

public final class MemoryTrimCallbacks implements ComponentCallbacks2 {
    public final LifecycleHolder holder;

    public MemoryTrimCallbacks(LifecycleHolder lifecycleHolder) {
        this.holder = lifecycleHolder;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        synchronized (this.holder) {
            LifecycleHolder holder = this.holder;
            // A configuration change does no trimming; it only releases the holder once the runner
            // is gone.
            if (((ImageRequestRunner) ((WeakReference) holder.runnerRef).get()) == null) {
                holder.release();
            }
        }
    }

    @Override
    public final void onLowMemory() {
        // 80 is the complete trim level, so low memory takes the clear-everything branch.
        onTrimMemory(80);
    }

    @Override
    public final void onTrimMemory(int i) {
        synchronized (this.holder) {
            LifecycleHolder holder = this.holder;
            ImageRequestRunner imageRequestRunner = (ImageRequestRunner) ((WeakReference) holder.runnerRef).get();
            if (imageRequestRunner != null) {
                ConfigSource config = imageRequestRunner.config;
                if (i >= 40) {
                    MemoryCacheImpl memoryCache = imageRequestRunner.getMemoryCache();
                    if (memoryCache != null) {
                        memoryCache.clear();
                    }
                } else if (i >= 20) {
                    Object memoryTrimCallback = this.holder.callbacks;
                    Context context = config.context;

                    ((ScaledLifecycleCallbacks) memoryTrimCallback).register(context);

                } else if (i >= 10) {
                    MemoryCacheImpl memoryCache2 = imageRequestRunner.getMemoryCache();
                    if (memoryCache2 != null) {
                        long j;
                        synchronized (memoryCache2.lock) {
                            j = memoryCache2.cache.store.size();
                        }
                        // Halve the cache
                        long j2 = j / 2;
                        // Integer division rounds down, so a size of 1001 trims to 500 and a size
                        // of 1 trims to 0.
                        synchronized (memoryCache2.lock) {
                            memoryCache2.cache.store.trimToSize(j2);
                        }
                    }
                }
            } else {
                holder.release();
            }
        }
    }

}
