/*
 * A checked exception exposed as one shared INSTANCE.
 */
package unnamed;

public final class SilentException extends Exception {
  public static final SilentException INSTANCE = new SilentException();
}
