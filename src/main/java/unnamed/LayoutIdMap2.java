/*
 * A static map from a layout tag string to its layout resource id, holding a single entry for
 * activity_collect.
 */
package unnamed;

import com.draradex.kotlin.debug.R;

import java.util.HashMap;

public abstract class LayoutIdMap2 {
    public static final HashMap INTEGER_SUPPLIER_ON_BUILD = new HashMap(1);

    static {
        INTEGER_SUPPLIER_ON_BUILD.put("layout/activity_collect_0", Integer.valueOf(R.layout.activity_collect));
    }
}
