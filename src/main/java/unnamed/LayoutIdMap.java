/*
 * A static map from a layout tag string to the R.layout.activity_setting resource id, sized for
 * its single entry.
 */
package unnamed;

import com.draradex.kotlin.debug.R;

import java.util.HashMap;

public abstract class LayoutIdMap {

    public static final HashMap LAYOUT_IDS;

    static {
        HashMap hashMap = new HashMap(1);
        LAYOUT_IDS = hashMap;
        hashMap.put("layout/activity_setting_0", R.layout.activity_setting);
    }
}
