/*
 * An SVG textPath element holding text, a path value and a transform state, which getState
 * returns.
 */
package unnamed;

public final class SvgTextPath extends hr2 implements StateSource {
   public SnapshotState transform;
   public String text;
   public StyleValue path;

   @Override
   public final SnapshotState getState() {
      return this.transform;
   }

   @Override
   public final String getTagName() {
      return "textPath";
   }
}
