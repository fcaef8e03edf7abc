/*
 * A node source that can also hand out a further node source for an integer position.
 */
package unnamed;

public interface ChildSelector extends NodeSource {
  NodeSource child(int pos);
}
