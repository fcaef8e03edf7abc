package unnamed;

import android.util.SparseArray;

/**
 * BR id to name table of the setting module's mapper (convertBrIdToString).
 */
public abstract class BrIdMap {
    public static final SparseArray ID_NAMES;

    static {
        SparseArray sparseArray = new SparseArray(1);
        ID_NAMES = sparseArray;
        // The module's only bindable property id is 0, "_all".
        sparseArray.put(0, "_all");
    }
}
