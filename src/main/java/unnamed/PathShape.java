/*
 * Holds a reusable Android Path along with mutable border bounds and a radii array.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

public final class PathShape implements GraphicsPath {
    public RectF borderBounds;
    public float[] radii;
    public final Path path = new Path();

    public PathShape() {
    }

}
