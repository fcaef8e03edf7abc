/*
 * Holds one raw-typed, mutable ArrayList that is created with the object and never replaced.
 */
package unnamed;

import java.util.ArrayList;

public final class ListHolder {
    public final ArrayList items = new ArrayList();
}
