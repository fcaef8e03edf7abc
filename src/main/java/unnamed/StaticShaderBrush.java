/*
 * Applies a fixed Shader to a paint wrapper for a given packed size. It recomputes whether the
 * shader applies only when the size changes: an empty size gets no shader, any other size gets the
 * fixed one. It then sets the colour to nw.b if the paint differs. It replaces the shader only
 * when it differs from the one the wrapper records, and updates alpha only when the paint's alpha
 * differs.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Shader;

public final class StaticShaderBrush extends qk1 {
    public Shader cachedShader;
    public final Shader shader;
    public long lastSize;

    @Override
    public final void h(float alpha, long size, w9 paintWrapper) {
        Paint paint = (Paint) paintWrapper.c;
        Shader current = this.cachedShader;
        if (current == null || !l43.a(this.lastSize, size)) {
            // This is the same value the constructor stores in lastSize. Here it is rejected
            // through hn2.n, and nothing is applied.
            if (size == 9205357640488583168L) {
                hn2.n("Size is unspecified");
                return;
            }

            // An empty size gets no shader
            long packed = ~(((0x8000000080000000L & size) >>> 31) * -1L) & size;
            if ((packed & 0xffffffffL & packed >>> 32) == 0L) {
                this.cachedShader = null;
                this.lastSize = 9205357640488583168L;
                current = null;
            } else {
                current = this.shader;
                this.cachedShader = current;
                this.lastSize = size;
            }
        }

        long color = qk1.b(paint.getColor());
        long targetColor = nw.b;
        if (!nw.b(color, targetColor)) {
            paintWrapper.c(targetColor);
        }

        // Checking against the wrapper's recorded shader skips setShader when nothing changed.
        if (!e91.k((Shader) paintWrapper.d, current)) {
            paintWrapper.d = current;
            paint.setShader(current);
        }

        // The paint's alpha is compared as a fraction of 255, so paint alpha 255 matches 1.0 and
        // skips the call.
        if (paint.getAlpha() / 255.0F == alpha) {
            return;
        }
        paintWrapper.a(alpha);
    }

    public StaticShaderBrush(Shader shader) {
        this.shader = shader;
        this.lastSize = 9205357640488583168L;
    }
}
