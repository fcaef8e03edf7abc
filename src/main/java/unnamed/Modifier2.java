/*
 * Chainable modifier that can be searched with any, reduced with fold, and joined to another with
 * then.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface Modifier2 {

   boolean any(Function1 predicate);

   Object fold(Object initial, Function2 operation);

   default Modifier2 then(Modifier2 other) {
      // Chaining ModifierNone.INSTANCE returns this unchanged, so the none value never adds a
      // wrapper.
      if (other != ModifierNone.INSTANCE) {
         return new CombinedModifier(this, other);
      } else {
         return this;
      }
   }
}
