package unnamed;

import android.util.SparseArray;

/**
 * BR id to name table shared by the drive and search module mappers (convertBrIdToString); both
 * modules have the same BR ids.
 */
public abstract class BrIdLookup {
    public static final SparseArray keys;

    static {
        SparseArray sparseArray = new SparseArray(1);
        keys = sparseArray;
        // The module's only bindable property id is 0, "_all".
        sparseArray.put(0, "_all");
    }
}
