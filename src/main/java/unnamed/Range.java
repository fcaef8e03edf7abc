/*
 * A closed integer interval that includes both bounds, built only when lower does not exceed
 * upper, and compared by the values of both bounds.
 */
package unnamed;

import java.util.Objects;

public final class Range {
   public final Integer lower;
   public final Integer upper;

   public Range(Integer lower, Integer upper) {
      this.lower = lower;
      this.upper = upper;
      // Equal bounds are allowed and give a single-value range; a null lower bound throws on
      // compareTo.
      if (lower.compareTo(upper) > 0) {
         String message = "lower must be less than or equal to upper";
         BindingExceptionThrower.throwIllegalArgumentMessage(message);
         throw null;
      }
   }

   public final boolean contains(Integer value) {
      boolean atLeastLower;
      // Both ends are inclusive: [1, 5] contains 1 and 5 but not 0 or 6.
      if (value.compareTo(this.lower) >= 0) {
         atLeastLower = true;
      } else {
         atLeastLower = false;
      }

      boolean atMostUpper;
      if (value.compareTo(this.upper) <= 0) {
         atMostUpper = true;
      } else {
         atMostUpper = false;
      }

      if (atLeastLower && atMostUpper) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (other == null) {
         return false;
      } else if (this == other) {
         return true;
      } else if (other instanceof Range) {
         Range range = (Range)other;
         if (!this.lower.equals(range.lower) || !this.upper.equals(range.upper)) {
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return Objects.hash(this.lower, this.upper);
   }

   @Override
   public final String toString() {
      // Renders as [lower, upper], for example [1, 5].
      return "[" + this.lower + ", " + this.upper + "]";
   }
}
