/*
 * Flow whose collect depends on kind. Kind 0 collects the wrapped SourceFlow into the collector
 * wrapped in a DataStoreErrorFilter, and any other kind emits target itself as one value.
 */
package unnamed;

public final class FlowTransform implements DataFlow {

    public final int kind;

    public final Object target;

    public FlowTransform(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object collect(ValueCollector collector, ContinuationHandle continuation) {
        Object unit = UnitValue.INSTANCE;
        Object result;
        switch (this.kind) {
            case 0 -> {
                result = ((SourceFlow) this.target).collect(new DataStoreErrorFilter(collector), continuation);
                // The suspension marker is passed up unchanged so the caller suspends, and any
                // other result becomes Unit.
                return result == SuspensionMarker.COROUTINE_SUSPENDED ? result : unit;
            }

            default -> {
                result = collector.emit(this.target, continuation);
                return result == SuspensionMarker.COROUTINE_SUSPENDED ? result : unit;
            }
        }
    }
}
