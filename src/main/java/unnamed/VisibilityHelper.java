/*
 * Static access to a fragment transition implementation plus a helper that sets one visibility on
 * a list of views. The implementation is built reflectively through FragmentTransitionSupport's
 * no-argument constructor, and any exception during that leaves it null.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentTransitionImpl;
import androidx.transition.FragmentTransitionSupport;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class VisibilityHelper {
    public static final NoOpHelper placeholder;
    public static final FragmentTransitionImpl implementation;

    static {
        NoOpHelper noOpHelper = new NoOpHelper();
        placeholder = noOpHelper;
        FragmentTransitionImpl visibilityImpl = null;
        try {
            visibilityImpl = (FragmentTransitionImpl) FragmentTransitionSupport.class.getDeclaredConstructor(null).newInstance(null);
        } catch (Exception ignored) {
        }
        // Callers must handle a null implementation, which means the reflective construction
        // failed.
        implementation = visibilityImpl;
    }

    public static final void setVisibilityAll(int visibility, ArrayList views) {
        // A null list fails here with NullPointerException, and a non-View element fails the cast
        // in the loop below.
        views.getClass();
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            ((View) iterator.next()).setVisibility(visibility);
        }
    }
}
