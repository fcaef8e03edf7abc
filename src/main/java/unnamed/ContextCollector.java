/*
 * Flow collector that forwards each value to a wrapped collector under a fixed coroutine context.
 * The context's thread state is captured once at construction and passed with every emit call.
 */
package unnamed;

public final class ContextCollector implements FlowCollector {
   public final CoroutineContext2 context;
   public final Object contextState;
   public final SafeCollector safeCollector;

   public ContextCollector(FlowCollector collector, CoroutineContext2 context) {
      this.context = context;
      this.contextState = FocusUtils.updateThreadContext(context);
      this.safeCollector = new SafeCollector(collector, null);
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      Object result = Checks.emitUnsafe(this.context, value, this.contextState, this.safeCollector, continuation);
      // The suspension marker passes through unchanged; any other result is reported as the unit
      // value.
      return result == CoroutineMarkers.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
   }
}
