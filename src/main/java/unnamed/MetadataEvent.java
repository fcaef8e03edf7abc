/*
 * Listener-set event that passes one media-metadata change, with its event time, to a single
 * AnalyticsListener each time it is invoked. The kind fixed at construction decides which static
 * DefaultAnalyticsCollector helper receives the event time, the metadata and the listener.
 */
package unnamed;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class MetadataEvent
implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaMetadata metadata;

    public MetadataEvent(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.metadata = mediaMetadata;
    }

    @Override
    public final void invoke(Object listener) {
        // Kind 0 goes to helper B, and every other kind falls through to helper o.
        switch (this.kind) {
            case 0: {
                MediaMetadata mediaMetadata = this.metadata;
                AnalyticsListener analyticsListener = (AnalyticsListener)listener;
                DefaultAnalyticsCollector.B(this.eventTime, mediaMetadata, analyticsListener);
                return;
            }
        }
        MediaMetadata mediaMetadata = this.metadata;
        AnalyticsListener analyticsListener = (AnalyticsListener)listener;
        DefaultAnalyticsCollector.o(this.eventTime, mediaMetadata, analyticsListener);
    }
}
