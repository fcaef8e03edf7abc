/*
 * Keeps a ResourceCache in step with the device configuration, dropping entries that a
 * configuration change makes stale and emptying the cache on any memory callback. The
 * Configuration given to the constructor is changed in place, so after each change it holds the
 * newest configuration.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public final class ConfigurationListener implements ComponentCallbacks2 {
    public final Configuration configuration;
    public final ResourceCache resourceCache;

    public ConfigurationListener(Configuration configuration, ResourceCache cache) {
        this.configuration = configuration;
        this.resourceCache = cache;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfiguration) {
        Configuration current = this.configuration;
        // updateFrom returns a bit mask of the changed fields, which needNewResources checks
        // against each entry's configChanges.
        int updateFrom = current.updateFrom(newConfiguration);
        Iterator iterator = this.resourceCache.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            CachedResource cached = (CachedResource) ((WeakReference) ((Map.Entry) iterator.next()).getValue()).get();
            // Entries whose weak referent has already been collected are removed as well.
            if (cached == null || Configuration.needNewResources(updateFrom, cached.configChanges)) {
                iterator.remove();
            }
        }
        current.setTo(newConfiguration);
    }

    @Override
    public final void onLowMemory() {
        this.resourceCache.entries.clear();
    }

    @Override
    public final void onTrimMemory(int i) {
        this.resourceCache.entries.clear();
    }
}
