/*
 * Immutable color holding one packed 32-bit ARGB int, with shared black and fully transparent
 * instances.
 */
package unnamed;

public final class ArgbColor extends ColorValue {
   public static final ArgbColor BLACK;
   public static final ArgbColor TRANSPARENT;
   public final int argb;

   public ArgbColor(int argb) {
      this.argb = argb;
   }

   public String toString() {
      // Prints eight lowercase hex digits padded with zeros, e.g. 0xFF000000 becomes #ff000000.
      return String.format("#%08x", this.argb);
   }

   static {
      TRANSPARENT = new ArgbColor(0);
      BLACK = new ArgbColor(0xFF000000);
   }
}
