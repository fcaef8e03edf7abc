package unnamed;

import com.draradex.kotlin.debug.R;

import java.util.HashMap;

/**
 * Layout tag to layout id table of the history module's mapper (getLayoutId).
 */
public abstract class LayoutLookup {
    public static final HashMap sKeys;

    static {
        HashMap hashMap = new HashMap(1);
        sKeys = hashMap;
        hashMap.put("layout/activity_history_0", Integer.valueOf(R.layout.activity_history));
    }
}
