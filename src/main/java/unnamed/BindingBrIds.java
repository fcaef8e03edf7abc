package unnamed;

import android.util.SparseArray;

/**
 * BR id to name table of the detail module's mapper (convertBrIdToString).
 */
public abstract class BindingBrIds {
    public static final SparseArray idNames;

    static {
        SparseArray sparseArray = new SparseArray(1);
        idNames = sparseArray;
        // The module's only bindable property id is 0, "_all".
        sparseArray.put(0, "_all");
    }
}
