/*
 * Static lookup table with one entry, mapping key 0 to the name "_all".
 */
package unnamed;

import android.util.SparseArray;

public abstract class KeyNames {
    public static final SparseArray keyNames;

    static {
        SparseArray sparseArray = new SparseArray(1);
        keyNames = sparseArray;
        sparseArray.put(0, "_all");
    }
}
