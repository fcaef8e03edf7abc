/*
 * Scales an image memory cache while activities are running. The constructor reads a
 * memoryCacheScale setting, using 1.0 when none is stored. register listens for activity lifecycle
 * events and resizes the cache to its current max size times the scale. The first activity start
 * calls unregister, which stops listening and resizes the cache to its current max size. A scale
 * of exactly 1.0 makes both calls do nothing. If the runner behind the holder's weak reference is
 * gone, either call shuts the holder down instead of resizing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ScaledLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final LifecycleHolder holder;
    public final double scale;

    public ScaledLifecycleCallbacks(LifecycleHolder lifecycle, ImageRequestRunner requestRunner) {
        this.holder = lifecycle;
        BitmapConfig config = requestRunner.config;
        SettingKey key = SettingKeys.baseKey;
        SettingsStore settings = config.options.settings;
        SettingKey key2 = SettingKeys.memoryCacheScale;
        Object saved = settings.values.get(key2);
        // A missing setting gives 1.0. A stored value that is not a Number makes the cast throw.
        // Example: a stored 0.5 gives a scale of 0.5.
        this.scale = ((Number) (saved != null ? saved : 1.0)).doubleValue();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle args) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The activity itself serves as the context here, and unregister uses its application
        // context.
        unregister(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public final void register(Context context) {
        double scale = this.scale;
        // The comparison is exact, so any other value, even 0.0, takes the scaling path.
        if (scale == 1.0) {
            // do nothing
        } else {
            Application app = (Application) context.getApplicationContext();
            app.registerActivityLifecycleCallbacks(this);
            // The runner is reached only through a weak reference and may already have been
            // collected, which is the null case below.
            ImageRequestRunner requestRunner = (ImageRequestRunner) ((WeakReference) this.holder.runnerRef).get();
            if (requestRunner == null) {
                this.holder.shutdown();
            } else {
                MemoryCacheImpl memoryCache = requestRunner.getMemoryCache();
                if (memoryCache != null) {
                    long max;
                    // The size is read under the cache lock, but the resize runs after the lock is
                    // released.
                    synchronized (memoryCache.lock) {
                        max = memoryCache.strongCache.maxSize;
                    }
                    // Example: a max of 100000 and a scale of 0.5 give resize(50000). The cast to
                    // long truncates any fraction toward zero.
                    memoryCache.resize((long) (scale * max));
                }
            }
        }
    }

    public final void unregister(Context context) {
        if (this.scale == 1.0) {
            // do nothing
        } else {
            Application app = (Application) context.getApplicationContext();
            app.unregisterActivityLifecycleCallbacks(this);
            ImageRequestRunner requestRunner = (ImageRequestRunner) ((WeakReference) this.holder.runnerRef).get();
            if (requestRunner == null) {
                this.holder.shutdown();
            } else {
                MemoryCacheImpl memoryCache = requestRunner.getMemoryCache();
                if (memoryCache != null) {
                    long max;
                    synchronized (memoryCache.lock) {
                        max = memoryCache.strongCache.maxSize;
                    }
                    // The cache is resized to the maxSize just read, with no scale applied.
                    memoryCache.resize(max);
                }
            }
        }
    }
}
