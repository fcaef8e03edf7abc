/*
 * Supplies a Random taken from a ThreadLocalValue built with 1.
 */
package unnamed;

import java.util.Random;

public final class RandomHolder extends RandomSource {
   public final ThreadLocalValue randomProvider = new ThreadLocalValue(1);

   @Override
   public Random getRandom() {
      Object random = this.randomProvider.get();
      // getClass throws NullPointerException if the provider yields null, before the cast is
      // reached.
      random.getClass();
      return (Random)random;
   }
}
