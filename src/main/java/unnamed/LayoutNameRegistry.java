package unnamed;

import com.draradex.kotlin.debug.R;

import java.util.HashMap;

public abstract class LayoutNameRegistry {
    public static final HashMap layoutNames = new HashMap<>(2);

    static {
        ExceptionFactory2.putPair(R.layout.activity_fast_search, layoutNames, "layout/activity_fast_search_0",
                R.layout.activity_search, "layout/activity_search_0");
    }
}
