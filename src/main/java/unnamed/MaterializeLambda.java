/*
 * Fold step that chains modifier elements into one accumulated modifier, expanding composed
 * elements through the receiver composer before they are chained.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class MaterializeLambda extends LambdaBase implements Function2 {
   final UiComposer receiver;

   public MaterializeLambda(UiComposer receiver) {
      super(2);
      this.receiver = receiver;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Modifier2 accumulated = (Modifier2) first;
      Modifier2 element = (ModifierElement) second;
      // Composed elements are expanded through their factory before being chained
      if (element instanceof ComposedElement) {
         Function3 factory = ((ComposedElement) element).factory;
         UiComposer composer = this.receiver;
         // The factory gets the empty modifier and change flags 0; its output is passed through
         // ArrayUtils.materialize with the same composer before chaining.
         Modifier2 composed = (Modifier2) factory.invoke(ModifierNone.INSTANCE, composer, Integer.valueOf(0));
         element = ArrayUtils.materialize(this.receiver, composed);
      }

      // Plain elements are appended unchanged, so the chain keeps the order of the fold.
      return accumulated.then(element);
   }
}
