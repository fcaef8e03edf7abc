/*
 * Static map from a layout tag string to its layout resource id, holding one entry that is filled
 * when the class loads.
 */
package unnamed;

import com.draradex.kotlin.debug.R;

import java.util.HashMap;

public abstract class LayoutIdMap3 {
    public static final HashMap LAYOUT_IDS;

    static {
        HashMap layoutIds = new HashMap(1);
        layoutIds.put("layout/activity_live_play_0", R.layout.activity_live_play);
        LAYOUT_IDS = layoutIds;
    }
}
