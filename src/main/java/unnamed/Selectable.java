/*
 * Lets callers mark a pp1 item selected or not and query that mark.
 */
package unnamed;

public interface Selectable {
	void setSelected(pp1 data, boolean selected);

	boolean isSelected(pp1 data);
}
