/*
 * Three font style values: Normal, Italic and Oblique, in that ordinal order.
 */
package unnamed;

public enum FontStyle {
   Normal,
   Italic,
   Oblique;
}
