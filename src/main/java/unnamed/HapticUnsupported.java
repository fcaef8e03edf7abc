/*
 * Singleton default for the haptic-feedback composition local that fails whenever it is read,
 * reporting that no value was provided.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class HapticUnsupported extends LambdaBase implements Function0 {
   public static final HapticUnsupported INSTANCE = new HapticUnsupported(0);

   public HapticUnsupported(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke() {
      // Fails because no haptic feedback value was provided
      CompositionLocalErrors.noLocalProvidedFor("LocalHapticFeedback");
      // If the call above returns, throw null raises a NullPointerException, so invoke never
      // returns normally.
      throw null;
   }
}
