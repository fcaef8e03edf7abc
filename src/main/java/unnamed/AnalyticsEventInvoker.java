/*
 * Carries one analytics event, made of its event time and a boolean, to each listener of a
 * ListenerSet. invoke is called once per listener and hands the listener, the event time and the
 * flag to one of four static DefaultAnalyticsCollector methods, chosen by kind. All fields are
 * final, so the same instance can be replayed to every listener in turn.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker implements ListenerSet.Event {
    // Selects which collector callback receives the event
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;

    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, int i, boolean z) {
        this.kind = i;
        this.eventTime = eventTime;
        this.flag = z;
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 0, 1 and 2 each map to their own collector method; any other value, negative ones
        // included, falls to the default case.
        switch (kind) {
        case 0:
            {
                boolean z = this.flag;
                // The cast throws ClassCastException if the ListenerSet passes anything but an
                // AnalyticsListener.
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                DefaultAnalyticsCollector.F(this.eventTime, z, analyticsListener);
                return;
            }
        case 1:
            {
                boolean z2 = this.flag;
                AnalyticsListener analyticsListener2 = (AnalyticsListener) obj;
                DefaultAnalyticsCollector.M(this.eventTime, z2, analyticsListener2);
                return;
            }
        case 2:
            {
                boolean z3 = this.flag;
                AnalyticsListener analyticsListener3 = (AnalyticsListener) obj;
                DefaultAnalyticsCollector.t0(this.eventTime, z3, analyticsListener3);
                return;
            }
        default:
            {
                boolean z4 = this.flag;
                AnalyticsListener analyticsListener4 = (AnalyticsListener) obj;
                DefaultAnalyticsCollector.U(this.eventTime, z4, analyticsListener4);
                return;
            }
        }
    }
}
