/*
 * An SVG defs element, reporting "defs" as its tag name.
 */
package unnamed;

public final class SvgDefs extends RuleBase implements up2 {
   @Override
   public final String getTagName() {
      return "defs";
   }
}
