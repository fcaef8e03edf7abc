/*
 * Merges two property values into a new one, taking label and action each from the first argument
 * when it and the field are non-null, otherwise from the second.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class Merger extends LambdaBase implements Function2 {
   public static final Merger INSTANCE = new Merger(2);

   public Merger(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object first, Object second) {
      PropertyValue parent = (PropertyValue) first;
      PropertyValue child = (PropertyValue) second;
      // Prefer the parent's values, falling back to the child's
      String label;
      if (parent == null || (label = parent.label) == null) {
         // With a null parent both fields come from child, so child must be non-null whenever the
         // parent lacks a field.
         label = child.label;
      }

      ActionCallback action;
      if (parent == null || (action = parent.action) == null) {
         action = child.action;
      }

      return new PropertyValue(label, action);
   }
}
