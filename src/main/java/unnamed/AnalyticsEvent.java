/*
 * Wraps one analytics callback as a ListenerSet event. The constructor fixes an event time, a long
 * value and a kind. invoke casts each listener it is handed to AnalyticsListener and passes all
 * three values to one of four static DefaultAnalyticsCollector methods, chosen by kind.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEvent implements ListenerSet.Event {
    public final int kind;
    public final long elapsedMs;
    public final AnalyticsListener.EventTime eventTime;

    @Override
    public void invoke(Object param1) {
        // Kinds 0, 1 and 2 each have their own target. Every other kind, negative ones included,
        // falls to the default branch.
        switch (this.kind) {
            case 0:
                long elapsed = this.elapsedMs;
                // A listener that is not an AnalyticsListener throws ClassCastException before any
                // call is made.
                AnalyticsListener listener = (AnalyticsListener)param1;
                DefaultAnalyticsCollector.V(eventTime, elapsed, listener);
                break;
            case 1:
                long durationMs = this.elapsedMs;
                AnalyticsListener listener2 = (AnalyticsListener)param1;
                DefaultAnalyticsCollector.k0(eventTime, durationMs, listener2);
                break;
            case 2:
                long elapsed2 = this.elapsedMs;
                AnalyticsListener listener3 = (AnalyticsListener)param1;
                DefaultAnalyticsCollector.j(eventTime, elapsed2, listener3);
                break;
            default:
                long durationMs2 = this.elapsedMs;
                AnalyticsListener listener4 = (AnalyticsListener)param1;
                DefaultAnalyticsCollector.h(eventTime, durationMs2, listener4);
                break;
        }
    }

    /**
     * The long argument is stored in elapsedMs whatever the kind, and no range check is made on
     * it.
     */
    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, long durationMs, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.elapsedMs = durationMs;
    }
}
