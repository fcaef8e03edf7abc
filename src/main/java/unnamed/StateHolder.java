/*
 * Owns a single ValueState, created with the holder and never reassigned.
 */
package unnamed;

public final class StateHolder {
   public final ValueState state = new ValueState();
}
