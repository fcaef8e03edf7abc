/*
 * Unchecked exception carrying a message and a cause.
 */
package unnamed;

public final class WrappedException2 extends RuntimeException {
   public static final int $stable = 0;

   public WrappedException2(String message, Throwable cause) {
      super(message, cause);
   }
}
