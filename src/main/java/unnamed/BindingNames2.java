/*
 * Static one-entry SparseArray that maps key 0 to the string "_all".
 */
package unnamed;

import android.util.SparseArray;

public abstract class BindingNames2 {
    public static final SparseArray NAMES;

    static {
        SparseArray sparseArray = new SparseArray(1);
        NAMES = sparseArray;
        sparseArray.put(0, "_all");
    }
}
