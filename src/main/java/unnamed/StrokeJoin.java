/*
 * Lists three ways a stroke's segments can be joined.
 */
package unnamed;

public enum StrokeJoin {
   Miter,
   Round,
   Bevel;
}
