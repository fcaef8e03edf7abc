/*
 * Sharing policy that turns a subscriber-count flow into a flow of commands; all instances compare
 * equal.
 */
package unnamed;

public final class WhileSubscribedStrategy implements SharingPolicy {
    @Override // unnamed.SharingPolicy
    public final DataFlow command(CounterBuffer counter) {
        // The collector, the counter flow and the empty context feed a transform flow with buffer
        // setting -2 and SUSPEND on overflow. The result is mapped through a CommandTransform and
        // then wrapped.
        SubscriptionCollector collector = new SubscriptionCollector(this, null);
        int bufferSize = FlowConstants.defaultCapacity;
        TransformFlow flow = new TransformFlow(collector, counter, EmptyContext.INSTANCE, -2, OverflowPolicy.SUSPEND);
        CommandTransform transform = new CommandTransform(2, null);
        return FocusUtils.wrapFlow(new MappedFlow(flow, transform, 0));
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof WhileSubscribedStrategy) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes as if built from 0 and Long.MAX_VALUE, a constant for every instance, which is
        // consistent with equals.
        return Long.hashCode(Long.MAX_VALUE) + (Long.hashCode(0L) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringList list = new StringList(2);
        // Wraps the joined entries of the built list in SharingStarted.WhileSubscribed(...).
        return "SharingStarted.WhileSubscribed(" + CollectionUtilsKt.joinToString(list.build(), null, null, null, null, 63) + ")";
    }
}
