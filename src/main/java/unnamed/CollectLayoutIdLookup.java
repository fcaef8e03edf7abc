package unnamed;

import com.draradex.kotlin.debug.R;

import java.util.HashMap;

/**
 * Layout tag to layout id table of the collect module's mapper (getLayoutId).
 */
public abstract class CollectLayoutIdLookup {
    public static final HashMap keys;

    static {
        HashMap hashMap = new HashMap(1);
        keys = hashMap;
        hashMap.put("layout/activity_collect_0", Integer.valueOf(R.layout.activity_collect));
    }
}
