/*
 * Gives implementers ProtoSyntax.i as their default style unless they override it.
 */
package unnamed;

public interface DefaultStyled extends FrameListener {
   default ProtoSyntax getDefaultStyle() {
      return ProtoSyntax.i;
   }
}
