/*
 * Handles cancellation of a channel owned by a ChannelActor. It passes the cause to the completion
 * callback, then cancels the owner's channel with that same cause. It then drains every element
 * that polling still returns, handing each one to the undelivered-element callback together with
 * the cause.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChannelCancelHandler extends LambdaBase implements Function1 {
    final Function1<Throwable, UnitValue> $onComplete;
    final ChannelActor this$0;
    final Function2<Object, Throwable, UnitValue> $onUndeliveredElement;

    public ChannelCancelHandler(final CompletionCallback onComplete, final ChannelActor owner, final Function2 onUndeliveredElement) {
        super(1);
        this.$onComplete = onComplete;
        this.this$0 = owner;
        this.$onUndeliveredElement = onUndeliveredElement;
    }

    @Override
    public final Object invoke(final Object o) {
        final Throwable t = (Throwable) o;
        this.$onComplete.invoke(t);
        this.this$0.channel.cancelWith(t, false);
        UnitValue delivered;
        UnitValue unit;
        // Drain the remaining elements and pass each one to the undelivered-element handler.
        do {
            Object element = this.this$0.channel.pollResult();
            boolean failed = element instanceof ChannelFailure;
            // delivered is reset on every pass and set only after an element reaches the handler.
            // The loop therefore stops at the first poll that yields a ChannelFailure, which
            // counts as no element.
            delivered = null;
            if (failed) {
                element = null;
            }
            unit = UnitValue.INSTANCE;
            if (element != null) {
                this.$onUndeliveredElement.invoke(element, t);
                delivered = unit;
            }
        } while (delivered != null);
        return unit;
    }
}
