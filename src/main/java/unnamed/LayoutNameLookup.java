package unnamed;

import com.draradex.kotlin.debug.R;

import java.util.HashMap;

/**
 * Layout tag to layout id table of the home module's mapper (getLayoutId).
 */
public abstract class LayoutNameLookup {
    public static final HashMap nameToId;

    static {
        HashMap hashMap = new HashMap(1);
        nameToId = hashMap;
        hashMap.put("layout/activity_home_0", Integer.valueOf(R.layout.activity_home));
    }
}
