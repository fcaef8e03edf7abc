/*
 * Interface that extends java.util.Collection and adds no methods.
 */
package unnamed;

import java.util.Collection;

public interface ReadOnlyCollection extends Collection {
}
