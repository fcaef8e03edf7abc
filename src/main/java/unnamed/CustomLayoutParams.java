/*
 * ViewGroup layout parameters with extra gravity and wrapped fields; both constructors set gravity
 * to 0 after the superclass sets the size, and wrapped starts false.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CustomLayoutParams extends ViewGroup.LayoutParams {
    public int gravity;
    public boolean wrapped;

    public CustomLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.gravity = 0;
    }

    public CustomLayoutParams(int width, int height) {
        super(width, height);
        this.gravity = 0;
    }
}
