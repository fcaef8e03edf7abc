package unnamed;

import android.util.SparseArray;

import com.draradex.kotlin.debug.R;

import java.util.HashMap;

public abstract class LayoutIdLookup {

    public static final SparseArray keyToName;

    /**
     * Layout tag to layout id table of the drive module's mapper (getLayoutId).
     */
    public static final HashMap keys;

    /**
     * Layout tag to layout id table of the detail module's mapper (getLayoutId).
     */
    public static final HashMap nameToLayoutId;

    static {
        SparseArray sparseArray = new SparseArray(1);
        keyToName = sparseArray;
        // Key 0 maps to "_all", which is the only entry.
        sparseArray.put(0, "_all");
        HashMap driveLayouts = new HashMap(1);
        keys = driveLayouts;
        driveLayouts.put("layout/activity_drive_0", Integer.valueOf(R.layout.activity_drive));
        HashMap detailLayouts = new HashMap(1);
        nameToLayoutId = detailLayouts;
        detailLayouts.put("layout/activity_detail_0", Integer.valueOf(R.layout.activity_detail));
    }
}
