/*
 * Callback that applies its change to a given android.graphics.Matrix.
 */
package unnamed;

import android.graphics.Matrix;

public interface MatrixTransform {
    void transform(Matrix matrix);
}
