/*
 * Shared one-argument predicate that is true for items whose isFinished() is false. A
 * non-FinishableItem throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class NotFinishedFilter extends LambdaBase implements Function1 {
   public static final NotFinishedFilter INSTANCE = new NotFinishedFilter(1);

   @Override
   public final Object invoke(Object item) {
      return !((FinishableItem) item).isFinished();
   }

   public NotFinishedFilter(int arity) {
      super(arity);
   }
}
