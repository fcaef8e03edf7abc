/*
 * Int range with inclusive lower and upper ends from ProgressionBase. It is empty when lower
 * exceeds upper. Equality treats all empty ranges as equal and hashes them to -1.
 */
package unnamed;

public final class m81 extends ProgressionBase {
   public static final m81 g;

   static {
      g = new m81(1, 0, 1);
   }

   public m81(int start, int end, int step) {
      super(start, end, step);
   }

   /**
    * Inclusive membership: for lower 1 and upper 3, both 1 and 3 pass, while an empty range
    * rejects every value.
    */
   public final boolean b(int value) {
      return this.lower <= value && value <= this.upper;
   }

   public final boolean equals(Object other) {
      if (other instanceof m81) {
         if (this.isEmpty() && ((m81)other).isEmpty()) {
            return true;
         }

         m81 range = (m81)other;
         if (this.lower == range.lower && this.upper == range.upper) {
            return true;
         }
      }

      return false;
   }

   public final int hashCode() {
      // Example: lower 2 and upper 5 hash to 2 * 31 + 5 = 67.
      return this.isEmpty() ? -1 : this.lower * 31 + this.upper;
   }

   public final boolean isEmpty() {
      return this.lower > this.upper;
   }

   public final String toString() {
      return this.lower + ".." + this.upper;
   }
}
