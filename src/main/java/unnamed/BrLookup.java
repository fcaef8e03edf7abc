package unnamed;

import android.util.SparseArray;

/**
 * BR id to name table of the history module's mapper (convertBrIdToString).
 */
public abstract class BrLookup {
    public static final SparseArray sKeys;

    static {
        SparseArray sparseArray = new SparseArray(1);
        sKeys = sparseArray;
        // The module's only bindable property id is 0, "_all".
        sparseArray.put(0, "_all");
    }
}
