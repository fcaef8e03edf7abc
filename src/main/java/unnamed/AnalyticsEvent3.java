/*
 * Adapts one analytics callback to ListenerSet's event interface. It captures an event time and
 * media-load data. When the listener set invokes it for a registered listener, the kind fixed at
 * construction picks which static DefaultAnalyticsCollector handler receives the captured values
 * together with that listener.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class AnalyticsEvent3 implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaLoadData loadData;

    public AnalyticsEvent3(AnalyticsListener.EventTime eventTime, MediaLoadData loadData, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.loadData = loadData;
    }

    @Override
    public final void invoke(Object t) {
        // Kind 0 routes to I, and every other kind value, not only 1, falls through to q0.
        switch (kind) {
            case 0: {
                MediaLoadData data = this.loadData;
                AnalyticsListener listener = (AnalyticsListener) t;
                DefaultAnalyticsCollector.I(eventTime, data, listener);
                break;
            }
            default: {
                MediaLoadData data = this.loadData;
                AnalyticsListener listener = (AnalyticsListener) t;
                DefaultAnalyticsCollector.q0(eventTime, data, listener);
                break;
            }
        }
    }
}
