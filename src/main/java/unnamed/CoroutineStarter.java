/*
 * A continuation whose body rethrows a failed result and otherwise returns the result unchanged.
 */
package unnamed;

public final class CoroutineStarter extends Continuation {
   @Override
   public final Object invokeSuspend(Object o) {
      ResultKt.throwOnFailure(o);
      return o;
   }

   public CoroutineStarter(Continuation2 completion, CoroutineContext2 context) {
      super(completion, context);
   }

}
