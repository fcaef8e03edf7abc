/*
 * Holds shared duration constants and adds nanoseconds to a millisecond value. plus splits off
 * whole milliseconds and adds them with saturation, then returns a nanosecond result if the total
 * is in range; otherwise it builds a millisecond duration.
 */
package unnamed;

public abstract class Duration2 implements Comparable {
   public static final NumberFormat FORMAT = new NumberFormat(14);
   public static final long INFINITE = Checks.toDuration(4611686018427387903L);
   public static final long NEG_INFINITE = Checks.toDuration(-4611686018427387903L);

   public static final long plus(long value, long nanos) {
      long millis = nanos / 1000000L;
      long totalMillis = Checks.addSaturated(value, millis);
      // For example, value 2 with nanos 1,500,000 gives millis 1 and total 3, so the result is
      // (3,000,000 + 500,000) << 1 = 7,000,000.
      if (-4611686018426L <= totalMillis && totalMillis < 4611686018427L) {
         int unit = Units.value;
         // fits as nanoseconds: stored shifted left by one with a clear low bit
         return totalMillis * 1000000L + (nanos - millis * 1000000L) << 1;
      }

      return Checks.toDuration(totalMillis);
   }
}
