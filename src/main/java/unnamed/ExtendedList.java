/*
 * Combines java.util.List with db1 in one interface and adds nothing.
 */
package unnamed;

import java.util.List;

public interface ExtendedList extends List, db1 {
}
