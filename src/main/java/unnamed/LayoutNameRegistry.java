/*
 * Static lookup from layout key strings to generated layout resource ids, filled once when the
 * class initializes.
 */
package unnamed;

import com.draradex.kotlin.debug.R;

import java.util.HashMap;

public abstract class LayoutNameRegistry {
    public static final HashMap layoutNames = new HashMap<>(2);

    static {
        layoutNames.put("layout/activity_fast_search_0", Integer.valueOf(R.layout.activity_fast_search));
        layoutNames.put("layout/activity_search_0", Integer.valueOf(R.layout.activity_search));
    }
}
