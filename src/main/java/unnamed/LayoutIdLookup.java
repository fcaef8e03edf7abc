package unnamed;

import android.util.SparseArray;

public abstract class LayoutIdLookup {

    public static final SparseArray keyToName;

    static {
        SparseArray sparseArray = new SparseArray(1);
        keyToName = sparseArray;
        // Key 0 maps to "_all", which is the only entry.
        sparseArray.put(0, "_all");
    }
}
