/*
 * Packages an event time, an index and two long values so that a Media3 ListenerSet can deliver
 * them to each AnalyticsListener later. When invoked, it casts the listener and passes all four
 * values to one of two static DefaultAnalyticsCollector methods, chosen by kind.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEvent2 implements ListenerSet.Event {

    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final int index;
    public final long positionMs;
    public final long timeMs;

    public AnalyticsEvent2(AnalyticsListener.EventTime eventTime, int index, long positionMs, long timeMs, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.index = index;
        this.positionMs = positionMs;
        this.timeMs = timeMs;
    }

    @Override
    public void invoke(Object obj) {
        int kind = this.kind;
        AnalyticsListener listener = (AnalyticsListener) obj;
        AnalyticsEvent2 self = this;
        // Only kind 0 goes to c; every other kind value, not just 1, goes to g0.
        switch (kind) {
            case 0:
                DefaultAnalyticsCollector.c(self.eventTime, self.index, self.positionMs, self.timeMs, listener);
                break;
            default:
                DefaultAnalyticsCollector.g0(self.eventTime, self.index, self.positionMs, self.timeMs, listener);
                break;
        }
    }
}
