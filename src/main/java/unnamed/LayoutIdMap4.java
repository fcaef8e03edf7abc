/*
 * Maps layout path keys such as "layout/activity_play_0" to the layout resource ids of the play
 * activity and fragment, filled once when the class initializes.
 */
package unnamed;

import com.draradex.kotlin.debug.R;

import java.util.HashMap;

public abstract class LayoutIdMap4 {
    public static final HashMap layoutPaths;

    static {
        layoutPaths = new HashMap<>(2);
        layoutPaths.put("layout/activity_play_0", Integer.valueOf(R.layout.activity_play));
        layoutPaths.put("layout/fragment_play_0", Integer.valueOf(R.layout.fragment_play));
    }
}
