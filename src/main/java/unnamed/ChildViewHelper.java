/*
 * Abstracts child lookup and the start and end edge positions of child views and their parent.
 */
package unnamed;

import android.view.View;

public interface ChildViewHelper {
    View getChildAt(int i);

    int getChildCount();

    int getParentEnd();

    int getViewEnd(View view);

    int getViewStart(View view);
}
