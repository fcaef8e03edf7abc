/*
 * Folds a stream of interaction events into three counters and three boolean flags. Each event
 * raises or lowers one counter according to its type. Each flag is then set to whether its counter
 * is above zero. The holder is invalidated once whenever any flag changed. The counters live in
 * th2 holders passed in from outside, so counts carry over from one emit call to the next.
 */
package unnamed;

public final class StateCollector implements ys0 {
    public final th2 primaryCount;
    public final th2 secondaryCount;
    public final th2 tertiaryCount;
    public final PlaybackState stateHolder;

    @Override
    public Object emit(Object it, z40 param2) {
        InteractionEvent event = (InteractionEvent)it;
        th2 nextRef = this.primaryCount;
        th2 nextRef2 = this.secondaryCount;
        th2 nextRef3 = this.tertiaryCount;
        boolean changed = false;
        // MillisHolder raises the first counter, and PressRelease and PressCancel each lower it,
        // so a start followed by either end brings it back to zero.
        if (event instanceof MillisHolder) {
            nextRef.element++;
        } else if (event instanceof PressRelease) {
            nextRef.element--;
        } else if (event instanceof PressCancel) {
            nextRef.element--;
        } else if (event instanceof ActiveStart) {
            nextRef2.element++;
        } else if (event instanceof ActiveEnd) {
            nextRef2.element--;
        } else if (event instanceof NoOpMarker) {
            nextRef3.element++;
        } else if (event instanceof ValueHolder) {
            // An event of any other type changes no counter but still goes through the flag update
            // below.
            nextRef3.element--;
        }
        // Flags test for a count above zero, so a counter pushed negative by unmatched end events
        // reads as false. Example: two starts and one release leave 1, so the first flag stays
        // true.
        boolean pressed = nextRef.element > 0;
        boolean active = nextRef2.element > 0;
        boolean cancelled = nextRef3.element > 0;
        PlaybackState holder = this.stateHolder;
        if (holder.t != pressed) {
            holder.t = pressed;
            changed = true;
        }
        if (holder.u != active) {
            holder.u = active;
            changed = true;
        }
        if (holder.v != cancelled) {
            holder.v = cancelled;
            changed = true;
        }
        // Invalidation runs at most once per event, even when all three flags change.
        if (changed) {
            ContextUtils.invalidate(holder);
        }
        return qj3.a;
    }

    public StateCollector(th2 primaryCount, th2 secondaryCount, th2 tertiaryCount, PlaybackState stateHolder) {
        this.primaryCount = primaryCount;
        this.secondaryCount = secondaryCount;
        this.tertiaryCount = tertiaryCount;
        this.stateHolder = stateHolder;
    }
}
