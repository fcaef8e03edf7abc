/*
 * Returns the view's unique drawing id from View.getUniqueDrawingId, which exists from API 29.
 */
package unnamed;

import android.view.View;

public abstract class ViewIds {
    public static final long getDrawingId(View view) {
        return view.getUniqueDrawingId();
    }
}
