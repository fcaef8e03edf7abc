package unnamed;

import android.util.SparseArray;

/**
 * BR id to name table of the live module's mapper (convertBrIdToString).
 */
public abstract class BindingBrIdLookup {
    public static final SparseArray keys;

    static {
        SparseArray sparseArray = new SparseArray(1);
        keys = sparseArray;
        // The module's only bindable property id is 0, "_all".
        sparseArray.put(0, "_all");
    }
}
