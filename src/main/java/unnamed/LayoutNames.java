package unnamed;

import com.draradex.kotlin.debug.R;

import java.util.HashMap;

/**
 * Layout tag to layout id table of the push module's mapper (getLayoutId).
 */
public abstract class LayoutNames {
    public static final HashMap KEYS;

    static {
        HashMap hashMap = new HashMap(1);
        KEYS = hashMap;
        hashMap.put("layout/activity_push_0", Integer.valueOf(R.layout.activity_push));
    }
}
