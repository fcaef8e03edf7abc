package unnamed;

import android.util.SparseArray;

/**
 * BR id to name table of the collect module's mapper (convertBrIdToString).
 */
public abstract class CollectBrStringLookup {
    public static final SparseArray keys;

    static {
        SparseArray sparseArray = new SparseArray(1);
        keys = sparseArray;
        // The module's only bindable property id is 0, "_all".
        sparseArray.put(0, "_all");
    }
}
