/*
 * Builds the matrix that maps a view's local coordinates into the coordinates of an enclosing
 * CoordinatorLayout.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorMatrixUtils {
    public static final ThreadLocal matrixCache = new ThreadLocal();
    public static final ThreadLocal pointCache = new ThreadLocal();

    /**
     * The recursion reaches the topmost ancestor below the coordinator first. Each level then
     * pre-applies the parent's negated scroll, the view's left and top offset, and its own matrix
     * when that is not identity. The matrix is updated in place, so callers pass an identity
     * matrix to get the plain mapping.
     */
    public static void getDescendantMatrix(CoordinatorLayout coordinatorLayout, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if ((parent instanceof View) && parent != coordinatorLayout) {
            View view2 = (View) parent;
            getDescendantMatrix(coordinatorLayout, view2, matrix);
            matrix.preTranslate(-view2.getScrollX(), -view2.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (view.getMatrix().isIdentity()) {
            return;
        }
        matrix.preConcat(view.getMatrix());
    }
}
