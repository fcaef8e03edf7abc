/*
 * A shared zero-argument function that does nothing but return Unit when invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class DefaultValueSupplier extends LambdaBase implements Function0 {
   /**
    * Arity 0 matches invoke taking no arguments.
    */
   public static final DefaultValueSupplier INSTANCE = new DefaultValueSupplier(0);

   public DefaultValueSupplier(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke() {
      return Unit.INSTANCE;
   }
}
