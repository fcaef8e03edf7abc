/*
 * ViewModelLazy subclass wrapping a MediaBrowserServiceCompat. onCreate builds a
 * FrameworkBrowserService from this wrapper and the compat service and stores it in the inherited
 * frameworkService field before running its onCreate.
 */
package unnamed;

import android.service.media.MediaBrowserService;

import androidx.media.MediaBrowserServiceCompat;

public class MediaBrowserServiceImpl extends ViewModelLazy {
    public final MediaBrowserServiceCompat serviceCompat;

    public MediaBrowserServiceImpl(MediaBrowserServiceCompat serviceCompat) {
        super(serviceCompat);
        this.serviceCompat = serviceCompat;
    }

    @Override
    public final void onCreate() {
        MediaBrowserService service = new FrameworkBrowserService(this, this.serviceCompat);
        this.frameworkService = service;
        service.onCreate();
    }
}
