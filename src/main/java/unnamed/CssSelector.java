/*
 * Holds one step of a CSS selector: how it links to the previous step, an optional tag name, and
 * optional attribute and pseudo-class lists. toString prints the step back in selector syntax.
 */
package unnamed;

import java.util.ArrayList;

public final class CssSelector {
  public SelectorCombinator combinator = null;
  public String tagName = null;
  public ArrayList<AttributeSelector> attributes = null;
  public ArrayList<PseudoClass> pseudoClasses = null;

  public CssSelector(SelectorCombinator combinator, String tagName) {
    // A null combinator becomes DESCENDANT, which toString prints with no prefix.
    if (combinator == null) {
      combinator = SelectorCombinator.DESCENDANT;
    }
    this.combinator = combinator;
    this.tagName = tagName;
  }

  public final void addAttribute(String name, AttributeMatch match, String value) {
    // The list is created on the first add, so it stays null until then; toString treats null as
    // having no attributes.
    if (this.attributes == null) {
      this.attributes = new ArrayList<>();
    }
    this.attributes.add(new AttributeSelector(name, match, value));
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder();
    if (this.combinator == SelectorCombinator.CHILD) {
      result.append("> ");
    } else if (this.combinator == SelectorCombinator.FOLLOWS) {
      result.append("+ ");
    }
    // A null tag name prints as the universal selector.
    result.append(this.tagName == null ? "*" : this.tagName);
    if (this.attributes != null) {
      for (AttributeSelector attr : this.attributes) {
        result.append('[');
        String name = attr.name, value = attr.value;
        result.append(name);
        // Only DASHMATCH, EQUALS and INCLUDES print an operator and a value, and the value is
        // written without quotes. For example, name lang with EQUALS and value en gives [lang=en].
        // Any other match prints just [name].
        switch (attr.match) {
          case DASHMATCH:
            result.append("|=").append(value);
            break;
          case EQUALS:
            result.append('=').append(value);
            break;
          case INCLUDES:
            result.append("~=").append(value);
            break;
          default:
            break;
        }
        result.append(']');
      }
    }
    if (this.pseudoClasses != null) {
      for (PseudoClass pseudo : this.pseudoClasses) {
        // Each pseudo-class is written after a colon, using its toString.
        result.append(':').append(pseudo);
      }
    }
    return result.toString();
  }
}
