/*
 * Wraps an upstream flow with a Function3 transform. The buffer settings go to the cs base, and
 * copyWith rebuilds the same transform over this.g with new settings.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public final class TransformFlow extends cs {
   public final Function3 transform;

   public TransformFlow(Function3 transform, DataFlow flow, CoroutineContext2 context, int bufferSize, un onBufferOverflow) {
      super(flow, context, bufferSize, onBufferOverflow);
      this.transform = transform;
   }

   @Override
   public final as copyWith(CoroutineContext2 context, int capacity, un onBufferOverflow) {
      return new TransformFlow(this.transform, this.g, context, capacity, onBufferOverflow);
   }

   @Override
   public final Object collect(ys0 collector, z40 completion) {
      // A suspended result is returned as is so the caller suspends; otherwise qj3.a is returned.
      Object result = xx1.q(new hs(this, collector, null), completion);
      return result == y50.COROUTINE_SUSPENDED ? result : qj3.a;
   }
}
