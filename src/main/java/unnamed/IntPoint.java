/*
 * Holds a mutable pair of integer x and y coordinates.
 */
package unnamed;

public final class IntPoint {
   public int x;
   public int y;
}
