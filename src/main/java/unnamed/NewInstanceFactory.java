/*
 * Shared zero-argument function that returns a new StateHolder on every call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class NewInstanceFactory extends LambdaBase implements Function0 {
   public static final NewInstanceFactory INSTANCE = new NewInstanceFactory(0);

   public NewInstanceFactory(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke() {
      return new StateHolder();
   }
}
