/*
 * Holds an event time, a format and a decoder reuse evaluation, and when a ListenerSet delivers
 * the event to a listener, passes all three plus that listener to one of two static
 * DefaultAnalyticsCollector methods, chosen by kind.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker2 implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    public final DecoderReuseEvaluation evaluation;

    /**
     * kind is fixed at construction: 0 routes delivery to x, and every other value routes it to l.
     */
    public AnalyticsEventInvoker2(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.format = format;
        this.evaluation = decoderReuseEvaluation;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Only kind 0 gets its own branch, so any other value, negative ones included, takes the
        // default branch.
        switch (this.kind) {
            case 0:
                // The cast requires the ListenerSet to hold AnalyticsListener instances; any other
                // object throws ClassCastException here.
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                AnalyticsListener.EventTime time = this.eventTime;
                DecoderReuseEvaluation decoderReuseEvaluation = this.evaluation;
                DefaultAnalyticsCollector.x(time, this.format, decoderReuseEvaluation, analyticsListener);
                break;
            default:
                AnalyticsListener analyticsListener2 = (AnalyticsListener) obj;
                AnalyticsListener.EventTime time2 = this.eventTime;
                Format format = this.format;
                DecoderReuseEvaluation decoderReuseEvaluation2 = this.evaluation;
                DefaultAnalyticsCollector.l(time2, format, decoderReuseEvaluation2, analyticsListener2);
                break;
        }
    }
}
